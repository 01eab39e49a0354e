package ie.galrirel.JData;

/**
 * Carries a checked exception through code that may not declare it.
 */
public class WrappedException extends RuntimeException
{
	public WrappedException(Throwable cause)
	{
		super(cause);
	}
}
