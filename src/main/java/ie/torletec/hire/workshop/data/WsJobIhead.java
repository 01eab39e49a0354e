package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>ws_job_ihead</b>.
 */
public class WsJobIhead extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("ws_job_ihead", WsJobIhead.class, new String[] { "ihead_id" });

	public WsJobIhead(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The link of the invoice (ihead.nsuk) to its job.
	 */
	public static WsJobIhead findByIheadId(int iheadId) throws JDataNotFoundException
	{
		return (WsJobIhead) thisTable.findbyPK(iheadId);
	}

	public int getJobId()
	{
		return myRow.getInt("job_id");
	}
}
