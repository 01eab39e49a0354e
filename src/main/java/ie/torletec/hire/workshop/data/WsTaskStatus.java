/*
 * Maps ws_task_status rows keyed by nsuk and holds two fixed statuses built in memory from their
 * keys alone, with no database read.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>ws_task_status</b>.
 */
public class WsTaskStatus extends AbstractBusinessObject
{
	/**
	 * Declared before COMPLETE and CANCELLED because static fields initialize in textual order and
	 * fixed() needs this table.
	 */
	private static EntityTable thisTable = new EntityTable("ws_task_status", WsTaskStatus.class, new String[] { "nsuk" });

	/**
	 * The statuses a finished job holds; the schema seeds their rows.
	 */
	public static final WsTaskStatus COMPLETE = fixed(3);
	public static final WsTaskStatus CANCELLED = fixed(4);

	private static WsTaskStatus fixed(int nsuk)
	{
		JDataRow row = new JDataRow(thisTable);
		row.setInt("nsuk", nsuk);
		return new WsTaskStatus(row);
	}

	public WsTaskStatus(JDataRow dr)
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
