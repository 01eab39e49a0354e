/*
 * Writes one row of cheque_history_detail for each cheque print, keyed by nsuk. The setters put
 * the owning cheque_history id, the cheque number, the status text, the operator and the print
 * date into the row.
 */
package ie.torletec.cheque.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.Date;

/**
 * Class mapping to table <b>cheque_history_detail</b>: one print of a cheque.
 */
public class ChequeHistoryDetail extends AbstractBusinessObject
{
	/**
	 * Package-visible so that ChequeHistory.getDetails can load detail rows from this table by
	 * cheque_history_id.
	 */
	static EntityTable thisTable = new EntityTable("cheque_history_detail", ChequeHistoryDetail.class, new String[] { "nsuk" });

	public ChequeHistoryDetail()
	{
		super(thisTable);
	}

	public ChequeHistoryDetail(JDataRow dr)
	{
		super(dr);
	}

	public void setChequeHistoryId(int id)
	{
		myRow.setInt("cheque_history_id", id);
	}

	public void setChequeNumber(int number)
	{
		myRow.setInt("cheque_number", number);
	}

	/**
	 * Takes the status as text; ChequeStatus.code supplies the VALID or VOID value.
	 */
	public void setChequeStatus(String status)
	{
		myRow.setString("cheque_status", status);
	}

	public void setPrintedBy(String operator)
	{
		myRow.setString("printed_by", operator);
	}

	public void setPrintedOn(Date date)
	{
		myRow.setDate("printed_on", date);
	}
}
