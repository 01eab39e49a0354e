/*
 * Reads rows of singles, whose key is the three columns asset_reg, pdesc and cod together. The
 * getters return each key column as text, and getET exposes the table for lookups and lists.
 */
package ie.torletec.hire;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>singles</b>.
 */
public class SingleItem extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("singles", SingleItem.class, new String[] { "asset_reg", "pdesc", "cod" });

	public SingleItem(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	public String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}
}
