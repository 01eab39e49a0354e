package ie.galrirel.accounts.sales;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSReportJfree8;

/**
 * Class mapping to table <b>ihead</b>: invoice and credit note headers, keyed by location, ref and
 * document type.
 */
public class Ihead extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("ihead", Ihead.class, new String[] { "location", "ref", "doc_type" });

	public Ihead(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The document with this ref (digits) and type at the location.
	 */
	public static Ihead findbyPK(short location, String ref, String docType) throws JDataNotFoundException
	{
		return (Ihead) thisTable.findbyPK(location, Integer.valueOf(ref), docType);
	}

	public int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public int getRef()
	{
		return myRow.getInt("ref");
	}

	public short getLocation()
	{
		return myRow.getShort("location");
	}

	public String getCust()
	{
		return myRow.getString("cust");
	}

	public String getDocType()
	{
		return myRow.getString("doc_type");
	}

	/**
	 * The document with its lines (table invdetails); an ApplicationException when it has none.
	 */
	public DCSReportJfree8 getReport()
	{
		DCSReportJfree8 report = new DCSReportJfree8("/ie/galrirel/accounts/sales/rptInvoice.jasper");
		report.addProperty("DocType", getDocType());
		report.addProperty("Ref", getRef());
		report.addProperty("Cust", getCust());
		if (report.setQuery("select description, amount from invdetails where location = ? and ref = ? and doc_type = ? order by line",
				getLocation(), getRef(), getDocType()) == 0)
		{
			throw new ApplicationException(getDocType() + " " + getRef() + " has no lines");
		}
		return report;
	}
}
