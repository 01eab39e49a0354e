package ie.torletec.androidsignaturecapture.document.utility.factory;

public interface DeviceId {
	/**
	 * Means no device. Queue managers store a null device id instead.
	 */
	public static final int NULLMOBILEDEVICEID = -1;
	
	/**
	 * Return the main key of the device used most recently to 
	 * sign this document. 
	 */
	int getDeviceId();

}
