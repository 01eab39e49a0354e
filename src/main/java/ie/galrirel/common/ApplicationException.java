package ie.galrirel.common;

/**
 * A business rule stopped the work; the message is for the user.
 */
public class ApplicationException extends RuntimeException
{
	public ApplicationException(String message)
	{
		super(message);
	}
}
