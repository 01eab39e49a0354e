/*
 * Maps rows of table product_type, keyed by nsuk, and hands out its EntityTable so callers can run
 * their own queries, such as a lookup by plu.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>product_type</b>: the kinds of product stocked, hired and sold.
 */
public class ProductType extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("product_type", ProductType.class, new String[] { "nsuk" });

	public ProductType(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * Returns the one static table behind every instance.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	public int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public String getPlu()
	{
		return myRow.getString("plu");
	}

	public String getDescription()
	{
		return myRow.getString("description");
	}
}
