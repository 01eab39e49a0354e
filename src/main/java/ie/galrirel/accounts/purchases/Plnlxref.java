package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>plnlxref</b>: the nominal transaction posted for a purchase ledger
 * entry.
 */
public class Plnlxref extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("plnlxref", Plnlxref.class, new String[] { "pledger" });

	public Plnlxref(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The cross-reference of this ledger entry, or null.
	 */
	public static Plnlxref findbyPledger(int pledger)
	{
		return (Plnlxref) thisTable.loadbyPK(pledger);
	}

	public int getNltrans()
	{
		return myRow.getInt("nltrans");
	}
}
