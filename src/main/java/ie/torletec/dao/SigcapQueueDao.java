package ie.torletec.dao;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>sigcap_queue</b>: the docket of a hire movement kept in the repository
 * service, queued for signing.
 */
public class SigcapQueueDao extends AbstractBusinessObject
{
	/** Written for a docket to be signed later on a mobile device. */
	public static final int AWAITING_SIGNING = 0;
	/** Written for a docket signed now; the device sets 2, 3 or 4 once it holds the signed copy. */
	public static final int SIGNED = 1;

	private static EntityTable thisTable = new EntityTable("sigcap_queue", SigcapQueueDao.class, new String[] { "id" });

	public SigcapQueueDao()
	{
		super(thisTable);
	}

	public SigcapQueueDao(JDataRow dr)
	{
		super(dr);
	}

	public static SigcapQueueDao findbyHireMovement(int hireMovementId) throws JDataNotFoundException
	{
		return (SigcapQueueDao) thisTable.loadOne("hire_movement_id = ?", hireMovementId);
	}

	public int getId()
	{
		return myRow.getInt("id");
	}

	public int getStatus()
	{
		return myRow.getInt("status");
	}

	public void setStatus(int status)
	{
		myRow.setInt("status", status);
	}

	public String getFilename()
	{
		return myRow.getString("filename");
	}

	public void setFilename(String filename)
	{
		myRow.setString("filename", filename);
	}

	public void setHireMovementId(int hireMovementId)
	{
		myRow.setInt("hire_movement_id", hireMovementId);
	}

	public void setDeviceId(Integer deviceId)
	{
		myRow.setInteger("device_id", deviceId);
	}

	public void setDepot(short depot)
	{
		myRow.setShort("depot", depot);
	}
}
