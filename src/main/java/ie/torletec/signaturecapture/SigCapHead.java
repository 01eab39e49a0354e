/*
 * Maps sigcaphead rows keyed by id, each naming the repository file of a docket identified by
 * depot, customer, document number and type. The no-argument constructor starts a new row to fill
 * through the setters; the finders load an existing row by its identifying columns.
 */
package ie.torletec.signaturecapture;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;

/**
 * Class mapping to table <b>sigcaphead</b>: the repository file name of a stored docket.
 */
public class SigCapHead extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("sigcaphead", SigCapHead.class, new String[] { "id" });

	public SigCapHead()
	{
		super(thisTable);
	}

	public SigCapHead(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The values bind to the placeholders in the order given; JDataNotFoundException is declared
	 * for the case where no row matches.
	 */
	public static SigCapHead findbyUniqueKey(short depot, String cust, int docNumber, int docType) throws JDataNotFoundException
	{
		return (SigCapHead) thisTable.loadOne("depot = ? and cust = ? and doc_number = ? and doc_type = ?", depot, cust, docNumber, docType);
	}

	/**
	 * The same lookup without the customer column, for callers that know only depot, number and
	 * type.
	 */
	public static SigCapHead findbyUniqueKey3Elements(short depot, int docNumber, int docType) throws JDataNotFoundException
	{
		return (SigCapHead) thisTable.loadOne("depot = ? and doc_number = ? and doc_type = ?", depot, docNumber, docType);
	}

	public void setDepot(short depot)
	{
		myRow.setShort("depot", depot);
	}

	public void setCust(String cust)
	{
		myRow.setString("cust", cust);
	}

	public void setDocNumber(int docNumber)
	{
		myRow.setInt("doc_number", docNumber);
	}

	public void setDocType(int docType)
	{
		myRow.setInt("doc_type", docType);
	}

	public int getId()
	{
		return myRow.getInt("id");
	}

	public int getDocNumber()
	{
		return myRow.getInt("doc_number");
	}

	public int getDocType()
	{
		return myRow.getInt("doc_type");
	}

	public String getFilename()
	{
		return myRow.getString("filename");
	}

	public void setFilename(String filename)
	{
		myRow.setString("filename", filename);
	}
}
