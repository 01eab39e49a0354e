package ie.galrirel.JData;

/**
 * Thrown by a finder when no row has the key asked for.
 */
public class JDataNotFoundException extends Exception
{
	public JDataNotFoundException(String message)
	{
		super(message);
	}
}
