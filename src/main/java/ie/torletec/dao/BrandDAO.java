package ie.torletec.dao;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>brand</b>: the brands products are sold under.
 */
public class BrandDAO extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("brand", BrandDAO.class, new String[] { "id" });

	public BrandDAO(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public int getId()
	{
		return myRow.getInt("id");
	}
}
