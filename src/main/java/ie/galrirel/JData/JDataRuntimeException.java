package ie.galrirel.JData;

/**
 * A database failure that the caller is not expected to recover from.
 */
public class JDataRuntimeException extends RuntimeException
{
	public JDataRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
