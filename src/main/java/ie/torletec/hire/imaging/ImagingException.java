package ie.torletec.hire.imaging;

/**
 * The imaging service could not be used.
 */
public class ImagingException extends Exception
{
	public ImagingException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
