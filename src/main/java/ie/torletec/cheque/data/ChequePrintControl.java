/*
 * Maps the control row of cheque_print_control, keyed by id. It is loaded by primary key, and
 * setNextChequeNumber writes the number the next printed cheque takes.
 */
package ie.torletec.cheque.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>cheque_print_control</b>: the next cheque number (one row, id 1).
 */
public class ChequePrintControl extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("cheque_print_control", ChequePrintControl.class, new String[] { "id" });

	public ChequePrintControl()
	{
		super(thisTable);
	}

	public ChequePrintControl(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * Casts the loaded object to this class; callers must handle the declared
	 * JDataNotFoundException.
	 */
	public static ChequePrintControl findbyPK(int id) throws JDataNotFoundException
	{
		return (ChequePrintControl) thisTable.findbyPK(id);
	}

	public void setNextChequeNumber(int next)
	{
		myRow.setInt("next_cheque_number", next);
	}
}
