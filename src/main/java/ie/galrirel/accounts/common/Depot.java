/*
 * Maps depot rows to Depot objects through one shared EntityTable keyed on cod; new Depot() starts
 * a row in creation that save() inserts.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>depot</b>: the company's locations.
 */
public class Depot extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("depot", Depot.class, new String[] { "cod" });

	public Depot()
	{
		super(thisTable);
	}

	public Depot(JDataRow dr)
	{
		super(dr);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public static Depot findbyPK(short cod) throws JDataNotFoundException
	{
		// The short is boxed and bound as the one key value; at cache level 1 the same object is
		// served again.
		return (Depot) thisTable.findbyPK(cod);
	}

	public short getCod()
	{
		return myRow.getShort("cod");
	}

	public String getNam()
	{
		// Trailing blanks are cut from the name.
		return myRow.getString("nam");
	}
}
