package ie.galrirel.JData;

/**
 * Thrown by save() when a row's values break a rule the user must put right.
 */
public class JDataUserException extends Exception
{
	public JDataUserException(String message)
	{
		super(message);
	}
}
