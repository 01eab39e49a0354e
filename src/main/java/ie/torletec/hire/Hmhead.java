package ie.torletec.hire;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.Date;
import java.util.List;

/**
 * Class mapping to table <b>hmhead</b>: a hire movement (type 1 contract, 2 return) of a contract.
 */
public class Hmhead extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("hmhead", Hmhead.class, new String[] { "id" });

	public Hmhead(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The movements of the contract at the location, in order.
	 */
	public static List findByContract(short location, Integer contract)
	{
		return thisTable.loadList("location = ? and contract = ? order by id", location, contract);
	}

	public int getId()
	{
		return myRow.getInt("id");
	}

	public short getLocation()
	{
		return myRow.getShort("location");
	}

	public int getDocNumber()
	{
		return myRow.getInt("doc_number");
	}

	public int getDocType()
	{
		return myRow.getInt("doc_type");
	}

	public Date getDat()
	{
		return myRow.getDate("dat");
	}
}
