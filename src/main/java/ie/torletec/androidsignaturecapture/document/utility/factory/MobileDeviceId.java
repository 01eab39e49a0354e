/*
 * Device id source that always reports the no-device sentinel -1.
 */
package ie.torletec.androidsignaturecapture.document.utility.factory;

public class MobileDeviceId implements DeviceId{
	public int getDeviceId() {
		return DeviceId.NULLMOBILEDEVICEID;
	}

}
