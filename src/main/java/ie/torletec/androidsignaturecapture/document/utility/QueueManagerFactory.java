package ie.torletec.androidsignaturecapture.document.utility;

/**
 * The queue manager of this (Java) client for a hire movement.
 */
public class QueueManagerFactory
{
	public static QueueManager createQueueManager(int hmheadId)
	{
		return new JavaClientQueueManager(hmheadId);
	}
}
