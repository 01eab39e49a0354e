/*
 * Maps bank_rec rows to reconciliations. A new reconciliation holds the account, statement date
 * and balances it is given. Those found for an account come newest statement first.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Class mapping to table <b>bank_rec</b>: a bank account's reconciliation with one statement.
 * The nominal transactions it cleared hold its id in bankrec.
 */
public class BankRec extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("bank_rec", BankRec.class, new String[] { "id" });

	/**
	 * The id is not set here. The process saves this row before it passes the reconciliation on to
	 * have its id written on the cleared transactions.
	 */
	public BankRec(String cod, Date statementDate, BigDecimal openingBalance, BigDecimal closingBalance)
	{
		super(thisTable);
		myRow.setString("cod", cod);
		myRow.setDate("statement_date", statementDate);
		myRow.setBigDecimal("opening_balance", openingBalance);
		myRow.setBigDecimal("closing_balance", closingBalance);
	}

	public BankRec(JDataRow dr)
	{
		super(dr);
	}

	public static List findbyBankAccount(String cod)
	{
		// Newest statement first, so the review list on the page shows the latest reconciliation
		// just after its blank entry.
		return thisTable.loadList("cod = ? order by statement_date desc", cod);
	}

	public int getId()
	{
		return myRow.getInt("id");
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}

	public Date getStatementDate()
	{
		return myRow.getDate("statement_date");
	}

	public BigDecimal getOpeningBalance()
	{
		return myRow.getBigDecimal("opening_balance");
	}

	public BigDecimal getClosingBalance()
	{
		return myRow.getBigDecimal("closing_balance");
	}

	@Override
	public String toString()
	{
		// Labels each entry of the review list by its statement date and closing balance.
		return Helper.UK_FORMAT.format(getStatementDate()) + "  " + getClosingBalance();
	}
}
