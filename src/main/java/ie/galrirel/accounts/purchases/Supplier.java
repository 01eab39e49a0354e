/*
 * Maps supplier rows. findbyPK loads one row by code, and the getters read its name and four
 * address lines straight from the row, with no formatting or defaults.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>supplier</b>, keyed by supplier code.
 */
public class Supplier extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("supplier", Supplier.class, new String[] { "cod" });

	public Supplier(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The supplier with this code, or null.
	 */
	public static Supplier findbyPK(String cod)
	{
		// Returns null when no row has this code.
		return (Supplier) thisTable.loadbyPK(cod);
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}

	/**
	 * The name the purchase ledger reports for an entry's supplier.
	 */
	public String getNam()
	{
		return myRow.getString("nam");
	}

	public String getAddr1()
	{
		return myRow.getString("addr1");
	}

	public String getAddr2()
	{
		return myRow.getString("addr2");
	}

	public String getAddr3()
	{
		return myRow.getString("addr3");
	}

	public String getAddr4()
	{
		return myRow.getString("addr4");
	}
}
