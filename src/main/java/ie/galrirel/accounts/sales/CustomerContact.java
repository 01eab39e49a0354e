package ie.galrirel.accounts.sales;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.List;

/**
 * Class mapping to table <b>cust_contact</b>: the people who sign for a customer.
 */
public class CustomerContact extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("cust_contact", CustomerContact.class, new String[] { "id" });

	public CustomerContact()
	{
		super(thisTable);
	}

	public CustomerContact(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The customer's contacts by name.
	 */
	public static List findbyCustomer(Customer customer)
	{
		return thisTable.loadList("depot = ? and cust = ? order by nam", customer.getDepot(), customer.getCod());
	}

	public String getNam()
	{
		return myRow.getString("nam");
	}

	@Override
	public String toString()
	{
		return getNam();
	}
}
