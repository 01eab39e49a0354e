/*
 * Wraps one ws_job row for a job enquiry. Plain getters read columns directly. The name and
 * description getters turn foreign keys into text by loading the job type, task status, depot,
 * plant item and engineer rows through lookUp, and return null when the key column is null. The
 * customer comes from the depot and cust columns, and the serial and product type come from two
 * job-to-serial mapping tables.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.employee.data.Worker;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Class mapping to table <b>ws_job</b>: a workshop job. The bean properties are the enquiry's
 * columns.
 */
public class WsJob extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("ws_job", WsJob.class, new String[] { "nsuk" });

	public WsJob()
	{
		super(thisTable);
	}

	public WsJob(JDataRow dr)
	{
		super(dr);
	}

	public static WsJob findbyPK(int nsuk) throws JDataNotFoundException
	{
		return (WsJob) thisTable.findbyPK(nsuk);
	}

	// the row of the table with this key, or null when the key is null
	private static BusinessObject lookUp(EntityTable table, Object key)
	{
		return key == null ? null : table.loadbyPK(key);
	}

	public int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public Integer getJobNumber()
	{
		return myRow.getInteger("job_number");
	}

	public String getManualRef()
	{
		return myRow.getString("manual_ref");
	}

	public String getTypeName()
	{
		// Example: a null job_type gives a null type name with no lookup; otherwise the WsJobType
		// row with that key supplies its description.
		WsJobType t = (WsJobType) lookUp(WsJobType.getET(), myRow.getInteger("job_type"));
		return t == null ? null : t.getDescription();
	}

	public String getStatusDescription()
	{
		WsTaskStatus s = (WsTaskStatus) lookUp(WsTaskStatus.getET(), myRow.getInteger("status"));
		return s == null ? null : s.getDescription();
	}

	public BigDecimal getCost()
	{
		return myRow.getBigDecimal("cost");
	}

	public String getDepotName()
	{
		// The location column, not depot, is the key into Depot here.
		Depot d = (Depot) lookUp(Depot.getET(), myRow.getInteger("location"));
		return d == null ? null : d.getNam();
	}

	public Date getScheduledDate()
	{
		return myRow.getDate("scheduled_date");
	}

	public Date getStartDate()
	{
		return myRow.getDate("start_date");
	}

	public Date getCompletedDate()
	{
		return myRow.getDate("completed_date");
	}

	public String getItemCode()
	{
		return myRow.getString("pdesc");
	}

	public String getItemDescription()
	{
		PlantDesc p = (PlantDesc) lookUp(PlantDesc.getET(), myRow.getString("pdesc"));
		return p == null ? null : p.getDescription();
	}

	public String getEngineerName()
	{
		Worker w = (Worker) lookUp(Worker.getET(), myRow.getInteger("engineer"));
		return w == null ? null : w.getNam();
	}

	public Integer getWorkList()
	{
		return myRow.getInteger("work_list");
	}

	public String getNoteText()
	{
		return myRow.getString("note");
	}

	public Customer getCustomer()
	{
		// The depot column, read as a short, and cust together find the customer; a null cust
		// gives null with no lookup.
		return myRow.getString("cust") == null ? null : Customer.findbyLocationCust(myRow.getShort("depot"), myRow.getString("cust"));
	}

	/**
	 * The serial the job services, linked through its product or customer serial map, or null.
	 */
	public Serviceable getServiceable()
	{
		// The union gathers serial ids mapped to the job in both the product and customer maps.
		// The job key is bound twice, once for each ?, and when several serials match only the
		// first loaded is returned.
		List<BusinessObject> l = Serviceable.getET().loadList("nsuk in (select pt_ser_id from ws_job_pser_map where job_id = ?"
				+ " union select cust_ser_id from ws_job_cser_map where job_id = ?)", getNsuk(), getNsuk());
		return l.isEmpty() ? null : (Serviceable) l.get(0);
	}

	public ProductType getProductType()
	{
		Serviceable s = getServiceable();
		// Null when no serial is mapped to the job.
		return s == null ? null : s.getProductType();
	}
}
