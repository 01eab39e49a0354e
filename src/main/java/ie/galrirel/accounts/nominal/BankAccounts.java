/*
 * Maps each bank_accounts row, keyed by cod, to an object; lists them all in code order and labels
 * each by code and name.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.List;

/**
 * Class mapping to table <b>bank_accounts</b>: the nominal accounts that are bank accounts.
 */
public class BankAccounts extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("bank_accounts", BankAccounts.class, new String[] { "cod" });

	public BankAccounts(JDataRow dr)
	{
		super(dr);
	}

	public static List findAll()
	{
		// The condition true matches every row, so this text only sets the ordering.
		return thisTable.loadList("true order by cod");
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}

	@Override
	public String toString()
	{
		return getCod() + " " + myRow.getString("nam");
	}
}
