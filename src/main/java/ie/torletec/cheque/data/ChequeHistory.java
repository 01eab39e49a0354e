package ie.torletec.cheque.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.Collection;
import java.util.List;

/**
 * Class mapping to table <b>cheque_history</b>: how often the cheque of a purchase ledger entry
 * was printed.
 */
public class ChequeHistory extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("cheque_history", ChequeHistory.class, new String[] { "nsuk" });

	public ChequeHistory()
	{
		super(thisTable);
	}

	public ChequeHistory(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The history of this purchase ledger entry, or null.
	 */
	public static ChequeHistory findbyPledgerId(int pledgerId)
	{
		List found = thisTable.loadList("pledger_id = ?", pledgerId);
		return found.isEmpty() ? null : (ChequeHistory) found.get(0);
	}

	public int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public void setPledgerId(int pledgerId)
	{
		myRow.setInt("pledger_id", pledgerId);
	}

	public int getPrintCount()
	{
		return myRow.getInt("print_count");
	}

	public void setPrintCount(int count)
	{
		myRow.setInt("print_count", count);
	}

	/**
	 * Its detail rows, oldest first.
	 */
	public Collection<ChequeHistoryDetail> getDetails()
	{
		return (List) ChequeHistoryDetail.thisTable.loadList("cheque_history_id = ? order by nsuk", getNsuk());
	}
}
