package ie.galrirel.accounts.sales;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>cust</b>, keyed by depot and customer code.
 */
public class Customer extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("cust", Customer.class, new String[] { "depot", "cod" });

	public Customer()
	{
		super(thisTable);
	}

	public Customer(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The customer with this code at the depot, or null.
	 */
	public static Customer findbyLocationCust(short depot, String cod)
	{
		return (Customer) thisTable.loadbyPK(depot, cod);
	}

	public short getDepot()
	{
		return myRow.getShort("depot");
	}

	public String getCod()
	{
		return myRow.getString("cod");
	}

	public String getNam()
	{
		return myRow.getString("nam");
	}

	public String getAccountsEmail()
	{
		return myRow.getString("accounts_email");
	}

	/**
	 * N for no statement, B for a balance-forward statement.
	 */
	public String getStatement()
	{
		return myRow.getString("statement");
	}

	public boolean isnullStatement()
	{
		return myRow.getColumnValue("statement") == null;
	}

	/**
	 * How the statement is sent; form 2 takes both the printed and the emailed route.
	 */
	public int getStatementForm()
	{
		return myRow.getInt("statement_form");
	}

	/**
	 * Cash customers have account type C.
	 */
	public boolean isCashCustomer()
	{
		return "C".equals(myRow.getString("account_type"));
	}

	/**
	 * Account customers have account type A.
	 */
	public boolean isAccountCustomer()
	{
		return "A".equals(myRow.getString("account_type"));
	}

	public String getIncludeImages()
	{
		return myRow.getString("include_images");
	}
}
