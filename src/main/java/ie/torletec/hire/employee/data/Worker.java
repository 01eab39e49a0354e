/*
 * Reads rows of worker, keyed by nsuk, giving the number and the nam column. getET exposes the
 * table so that WsJob can turn a job's engineer number into a name.
 */
package ie.torletec.hire.employee.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>worker</b>.
 */
public class Worker extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("worker", Worker.class, new String[] { "nsuk" });

	public Worker(JDataRow dr)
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

	public String getNam()
	{
		return myRow.getString("nam");
	}
}
