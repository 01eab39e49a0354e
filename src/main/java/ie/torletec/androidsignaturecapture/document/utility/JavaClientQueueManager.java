/*
 * Queue manager variant that saves a PLINTH entry as already SIGNED and any other queue type as
 * AWAITING_SIGNING; the other fields are filled as in the parent.
 */
package ie.torletec.androidsignaturecapture.document.utility;

import ie.torletec.dao.SigcapQueueDao;

public class JavaClientQueueManager extends AndroidClientQueueManager implements QueueManager{

	public JavaClientQueueManager(int hmhead) {
		super(hmhead);
	}

	protected void setSigcaptureQueueFullDetails() {
		setSigcaptureQueueDeviceId();
		dao.setHireMovementId(hmheadId);
		setSigCaptureQueueDepot();
		dao.setStatus(getQueueStatus());
	}

	private int getQueueStatus() {
		if(queueType == PLINTH){
			return SigcapQueueDao.SIGNED;
		}else{
			return SigcapQueueDao.AWAITING_SIGNING;
		}
	}

}
