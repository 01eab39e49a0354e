package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>ws_job_chead</b>.
 */
public class WsJobChead extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("ws_job_chead", WsJobChead.class, new String[] { "location", "contract" });

	public WsJobChead(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The link of the contract at the location to its job.
	 */
	public static WsJobChead findByLocationContract(int location, int contract) throws JDataNotFoundException
	{
		return (WsJobChead) thisTable.findbyPK((short) location, contract);
	}

	public int getWsJob()
	{
		return myRow.getInt("ws_job");
	}
}
