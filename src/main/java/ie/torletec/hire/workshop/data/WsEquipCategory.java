/*
 * Reads rows of ws_equip_category, keyed by nsuk. It offers only the key and getET, through which
 * other code loads or looks up categories.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>ws_equip_category</b>.
 */
public class WsEquipCategory extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("ws_equip_category", WsEquipCategory.class, new String[] { "nsuk" });

	public WsEquipCategory(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
}
