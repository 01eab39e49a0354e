/*
 * Maps rows of department_group to DepartmentGroup objects through one shared EntityTable keyed on
 * cod.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>department_group</b>: the groups departments are gathered in.
 */
public class DepartmentGroup extends AbstractBusinessObject
{
	/**
	 * EntityTable builds objects by reflection through the public JDataRow constructor, so it must
	 * stay public.
	 */
	private static EntityTable thisTable = new EntityTable("department_group", DepartmentGroup.class, new String[] { "cod" });

	public DepartmentGroup(JDataRow dr)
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
