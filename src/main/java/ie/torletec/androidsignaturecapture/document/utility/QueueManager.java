package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.SigcapQueueDao;

/**
 * Manage the SigCaptureQueue table entries for documents.
 * JavaClientQueueManager and AndroidClientQueueManager are used for printing documents from either the 
 * Java client or Android client. 
 *
 */
public interface QueueManager {
	/**
	 * Queue types passed to saveQueueEntry and DeviceIdFactory. In JavaClientQueueManager, PLINTH
	 * entries are saved with status SIGNED. The other types, including MOBILE, are saved as
	 * AWAITING_SIGNING.
	 */
	public static final int PLINTH = 0;
	public static final int MOBILE = 1;
	
	/**
	 * Does an entry exist in the SigCaptureQueue
	 * with the given hire movement ID.
	 * @return boolean
	 */
	boolean archivedReportExists();

	/**
	 * Retrieves the SigcapQueueDao
	 * with the give hire movement ID.
	 * @throws JDataNotFoundException
	 */
	SigcapQueueDao getSigCaptureQueue() throws JDataNotFoundException;

	/**
	 * Persists a new SigcapQueueDao.
	 * @param queueType
	 * @throws JDataUserException
	 */
	void saveQueueEntry(int queueType) throws JDataUserException;

	/**
	 * Assigns the filename to the DAO
	 * @param filename
	 */
	void setSigCaptureQueueFilename(String filename);
	
	/**
	 * Retrieves the hire movement head id.
	 */
	int getHmheadId();

}
