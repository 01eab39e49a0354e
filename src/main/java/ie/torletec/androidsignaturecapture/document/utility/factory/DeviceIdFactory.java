package ie.torletec.androidsignaturecapture.document.utility.factory;

/**
 * The device of a new queue entry: none yet, whatever the queue type, until a device signs it.
 */
public class DeviceIdFactory
{
	public static DeviceId createDeviceId(int queueType)
	{
		return new MobileDeviceId();
	}
}
