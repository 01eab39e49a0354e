/*
 * Keeps at most one signature-capture queue row per hire movement. saveQueueEntry records the
 * queue type. If findbyHireMovement does not already find a row, it fills the shared dao with the
 * device id, hire movement id, depot code and a status, then saves it. The filename from
 * setSigCaptureQueueFilename goes into the same dao, so it is only stored if set before
 * saveQueueEntry. Subclasses change the stored status by overriding setSigcaptureQueueFullDetails.
 */
package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.torletec.androidsignaturecapture.document.utility.factory.DeviceId;
import ie.torletec.androidsignaturecapture.document.utility.factory.DeviceIdFactory;
import ie.torletec.dao.SigcapQueueDao;

public class AndroidClientQueueManager implements QueueManager{
	protected int hmheadId = 0;
	protected SigcapQueueDao dao = new SigcapQueueDao();
	protected int queueType;
	
	public AndroidClientQueueManager(int hmheadId){
		this.hmheadId = hmheadId;
	}
	
	/**
	 * Existence is read from the lookup's exception: a not-found result means there is no row yet.
	 */
	public boolean archivedReportExists() {
		try {
			getSigCaptureQueue();
			return true;
		} catch (JDataNotFoundException ex) {
			return false;
		}
	}
	
	public SigcapQueueDao getSigCaptureQueue() 
		throws JDataNotFoundException{
		return SigcapQueueDao.findbyHireMovement(hmheadId);
	}
	
	public void saveQueueEntry(int queueType) 
		throws JDataUserException{
		this.queueType = queueType;
		saveSigCaptureQueue();
	}
	
	protected void saveSigCaptureQueue() throws JDataUserException {
		if(archivedReportExists()) return;
		setSigcaptureQueueFullDetails();
		dao.save();
	}
	
	protected void setSigcaptureQueueFullDetails() {
		setSigcaptureQueueDeviceId();
		dao.setHireMovementId(hmheadId);
		setSigCaptureQueueDepot();
		dao.setStatus(SigcapQueueDao.AWAITING_SIGNING);
	}
	
	protected void setSigcaptureQueueDeviceId(){
		int deviceId = getDeviceId();
		
		// The -1 sentinel is stored as a null device id, not as a number.
		if(deviceId == DeviceId.NULLMOBILEDEVICEID){
			dao.setDeviceId(null);
		}else{
			dao.setDeviceId(deviceId);
		}
	}

	protected int getDeviceId() {
		// queueType must already be set, which saveQueueEntry does before saving, because it
		// selects the device id source.
		DeviceId deviceId = DeviceIdFactory.createDeviceId(queueType);
		return deviceId.getDeviceId();
	}
	
	public void setSigCaptureQueueFilename(String filename){
		dao.setFilename(filename);
	}
	
	protected void setSigCaptureQueueDepot() {
		Depot depot = SystemInfo.getDepot();
		dao.setDepot(depot.getCod());
	}

	public int getHmheadId() {
		return hmheadId;
	}
}
