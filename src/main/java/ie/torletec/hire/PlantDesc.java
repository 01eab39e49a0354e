/*
 * Reads rows of pdesc, keyed by cod, giving the code and the desc1 column as the description.
 * getET exposes the table so that WsJob can look items up by code.
 */
package ie.torletec.hire;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>pdesc</b>.
 */
public class PlantDesc extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("pdesc", PlantDesc.class, new String[] { "cod" });

	public PlantDesc(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}

	public String getDescription()
	{
		return myRow.getString("desc1");
	}
}
