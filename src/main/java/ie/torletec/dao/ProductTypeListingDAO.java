package ie.torletec.dao;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>product_type_listing</b>: how a product type is listed on the web shop.
 */
public class ProductTypeListingDAO extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("product_type_listing", ProductTypeListingDAO.class, new String[] { "id" });

	public ProductTypeListingDAO(JDataRow dr)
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
