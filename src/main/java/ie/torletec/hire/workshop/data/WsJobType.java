/*
 * Maps ws_job_type rows, keyed by nsuk, to objects exposing the key and description; getET hands
 * out the shared table so other code can load or query these rows.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>ws_job_type</b>.
 */
public class WsJobType extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("ws_job_type", WsJobType.class, new String[] { "nsuk" });

	public WsJobType(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public String getDescription()
	{
		return myRow.getString("description");
	}
}
