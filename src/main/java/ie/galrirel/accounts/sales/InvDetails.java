/*
 * Maps rows of table invdetails, keyed by location, ref, doc_type and line, and loads the lines of
 * one document in line order.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.List;

/**
 * Class mapping to table <b>invdetails</b>: the lines of an invoice, each with its contract.
 */
public class InvDetails extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("invdetails", InvDetails.class, new String[] { "location", "ref", "doc_type", "line" });

	public InvDetails(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * Values bind in placeholder order, so docType goes first even though the key starts with
	 * location; a document with no lines gives an empty list.
	 */
	public static List findByIheadKey(String docType, short location, String cust, int ref)
	{
		return thisTable.loadList("doc_type = ? and location = ? and cust = ? and ref = ? order by line", docType, location, cust, ref);
	}

	public short getLocation()
	{
		return myRow.getShort("location");
	}

	public Integer getContract()
	{
		return myRow.getInteger("contract");
	}
}
