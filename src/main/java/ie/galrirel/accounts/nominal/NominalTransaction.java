package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.WrappedException;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Class mapping to table <b>nominal_transaction</b>: a transaction of the nominal ledger.
 */
public class NominalTransaction extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("nominal_transaction", NominalTransaction.class, new String[] { "ser" });

	// ticked in a reconciliation not yet saved; null follows bankrec
	private Boolean cleared;

	public NominalTransaction(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * A new journal line of batch on account cod, from the entry's date, reference and text.
	 */
	public NominalTransaction(String cod, JournalDetailEntry entry, BigDecimal amount, int batch)
	{
		super(thisTable);
		myRow.setString("cod", cod);
		myRow.setDate("dat", entry.getDat());
		myRow.setString("ref", entry.getRef());
		myRow.setString("description", entry.getDescription());
		myRow.setBigDecimal("currency_amount", amount);
		myRow.setString("source", "NJ");
		myRow.setInt("batch", batch);
	}

	/**
	 * The bank account's transactions that reconciliation bankrec cleared, and its uncleared
	 * ones up to the date.
	 */
	public static List findForBankRec(String cod, Date upTo, Integer bankrec)
	{
		return thisTable.loadList("cod = ? and (bankrec is null and dat <= ? or bankrec = ?) order by dat, ser", cod, upTo, bankrec);
	}

	/**
	 * A new journal batch number, from sequence nominal_batch.
	 */
	public static int nextBatch()
	{
		ResultSet rs = Helper.executeQuery("select nextval('nominal_batch')");
		try
		{
			rs.next();
			return rs.getInt(1);
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}

	public Date getDat()
	{
		return myRow.getDate("dat");
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}

	public String getRef()
	{
		return myRow.getString("ref");
	}

	public String getDescription()
	{
		return myRow.getString("description");
	}

	public BigDecimal getCurrencyAmount()
	{
		return myRow.getBigDecimal("currency_amount");
	}

	public String getSource()
	{
		return myRow.getString("source");
	}

	public Integer getBatch()
	{
		return myRow.getInteger("batch");
	}

	public boolean isTransactionCleared()
	{
		return cleared != null ? cleared : myRow.getColumnValue("bankrec") != null;
	}

	public void setTransactionCleared(boolean b)
	{
		cleared = b;
	}

	public void setBankrec(Integer bankrec)
	{
		myRow.setInteger("bankrec", bankrec);
	}

	/**
	 * The transaction with this serial number, or null.
	 */
	public static NominalTransaction findbyPK(int ser)
	{
		return (NominalTransaction) thisTable.loadbyPK(ser);
	}

	public void setRef(String ref)
	{
		myRow.setString("ref", ref);
	}
}
