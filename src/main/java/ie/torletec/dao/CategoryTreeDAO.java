package ie.torletec.dao;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>category_tree</b>: the web shop's categories, each under its parent
 * (null at the top). It shows as its name.
 */
public class CategoryTreeDAO extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("category_tree", CategoryTreeDAO.class, new String[] { "id" });

	public CategoryTreeDAO(JDataRow dr)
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

	public Integer getParent()
	{
		return myRow.getInteger("parent");
	}

	@Override
	public String toString()
	{
		return myRow.getString("name");
	}
}
