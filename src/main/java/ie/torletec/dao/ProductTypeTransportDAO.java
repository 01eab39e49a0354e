package ie.torletec.dao;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>product_type_transport</b>: the ways a product type is delivered, by code.
 */
public class ProductTypeTransportDAO extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("product_type_transport", ProductTypeTransportDAO.class, new String[] { "product_type_id" });

	public ProductTypeTransportDAO(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public String getProductTypeId()
	{
		return myRow.getString("product_type_id");
	}
}
