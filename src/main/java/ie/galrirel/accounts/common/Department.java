package ie.galrirel.accounts.common;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>department</b>: the departments product types belong to, each in a department group.
 */
public class Department extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("department", Department.class, new String[] { "cod" });

	public Department(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public short getCod()
	{
		return myRow.getShort("cod");
	}
}
