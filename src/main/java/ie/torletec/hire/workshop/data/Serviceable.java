/*
 * Reads rows of pt_serial, keyed by nsuk: the serial number text and, through getProductType, the
 * product type row whose key the product_type column holds.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.accounts.stock.ProductType;

/**
 * Class mapping to table <b>pt_serial</b>: a serial-numbered product that jobs service.
 */
public class Serviceable extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("pt_serial", Serviceable.class, new String[] { "nsuk" });

	public Serviceable(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public String getSerialNo()
	{
		return myRow.getString("serial_no");
	}

	public ProductType getProductType()
	{
		// The product_type column is read as a nullable Integer and passed unchanged as the key.
		return (ProductType) ProductType.getET().loadbyPK(myRow.getInteger("product_type"));
	}
}
