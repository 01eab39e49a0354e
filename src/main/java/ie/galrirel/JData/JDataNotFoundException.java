package ie.galrirel.JData;

/**
 * Thrown by a finder when no row has the key asked for (unchecked: the first commit calls finders
 * through QueueManager without catching it).
 */
public class JDataNotFoundException extends RuntimeException
{
	public JDataNotFoundException(String message)
	{
		super(message);
	}
}
