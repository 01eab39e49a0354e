package ie.galrirel.accounts.sales;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>sledger</b>, the sales ledger, keyed by ser.
 */
public class Sledger extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("sledger", Sledger.class, new String[] { "ser" });
	private Ihead myIhead;

	public Sledger(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The entry with this ser, or null.
	 */
	public static Sledger findbyPK(int ser)
	{
		return (Sledger) thisTable.loadbyPK(ser);
	}

	/**
	 * The invoice or credit note behind the entry, or null; loaded once.
	 */
	public Ihead getMyIhead()
	{
		if (myIhead == null)
		{
			try
			{
				myIhead = Ihead.findbyPK(getLocation(), String.valueOf(getRef()), myRow.getString("doc_type"));
			}
			catch (JDataNotFoundException e)
			{
				return null;
			}
		}
		return myIhead;
	}

	public short getLocation()
	{
		return myRow.getShort("location");
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}

	public int getRef()
	{
		return myRow.getInt("ref");
	}
}
