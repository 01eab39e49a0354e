/*
 * Runs the job enquiry over ws_job. The constructor switches on caching for four lookup tables
 * that were uncached, and convertMap turns the chosen filter objects into labels for the report
 * header. prepareSQL turns the same filter objects into a parameterised query over the job and its
 * status, type and depot tables, and getColumns names the result columns. Filters are read through
 * getObject using the string constants as keys, so a filter left null adds no condition. finalize
 * switches caching back off for PlantDesc and Worker when this instance was the one that turned it
 * on.
 */
package ie.torletec.hire.workshop.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;
import ie.torletec.hire.workshop.data.WsEquipCategory;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.data.WsTaskStatus;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Enquiry on WsJob table.
 * 
 *
 */
public class JobEnquiryProcess extends AbstractEnquiry
{

	private static final Logger logger = Logger.getLogger("ie.torletec.hire.workshop.process.JobEnquiryProcess");
	// CONSTANTS
	public static final String NSUK = "nsuk";
	/**
	 * These are the keys used with getObject to fetch each filter. The expected value types are
	 * the casts in convertMap and prepareSQL, for example Depot for LOCATION and Boolean for
	 * EXCL_COMPLETED.
	 */
	public static final String JOB_NUMBER = "job_number";
	public static final String PLANT_DESC = "pdesc";
	public static final String PRODUCT_TYPE = "product_type";
	public static final String SINGLE_ITEM = "single_item";
	public static final String DATE_FROM = "date_from";
	public static final String DATE_TO = "date_to";
	public static final String CUSTOMER = "customer";
	public static final String SITE = "site";
	public static final String LOCATION = "location";
	public static final String JOB_TYPE = "job type";
	public static final String CATEGORY = "category";
	public static final String HIRE_DEPT = "dept";
	public static final String HIRE_DEPT_GRP = "dept group";
	public static final String SALES_DEPT = "sales dept";
	public static final String SALES_DEPT_GRP = "sales dept group";
	public static final String WORKLIST = "worklist";
	public static final String WORKER = "worker";
	public static final String STATUS = "status";
	public static final String EXCL_COMPLETED = "excl compl";
	public static final String EXCLUDE_CANCELLED ="exclude_cancelled";
	
	private WrappedList list = null;
	private BeanTableModel model = null;

	/**
	 * These hold the cache levels as they stood when this instance was built. Field initialisers
	 * run before the constructor body, so a 0 here means the table was uncached and the
	 * constructor is about to set it to level 1.
	 */
	int cachePlantDesc = PlantDesc.getET().getCacheLevel();
	int cacheWorker = Worker.getET().getCacheLevel();
	int cacheType = WsJobType.getET().getCacheLevel();
	int cacheStatus = WsTaskStatus.getET().getCacheLevel();
	
	/**
	 * Turns on caching for the lookup tables that are not cached yet.
	 */
	public JobEnquiryProcess()
	{
		// Only tables found at level 0 are changed, so a table that other code already caches
		// keeps its own level.
		if(cachePlantDesc == 0)
		{
			PlantDesc.getET().setCacheLevel(1);
		}
		
		if(cacheWorker == 0)
		{
			Worker.getET().setCacheLevel(1);
		}
		
		if (cacheType == 0)
			{WsJobType.getET().setCacheLevel(1);}
	
		if (cacheStatus == 0)
			{WsTaskStatus.getET().setCacheLevel(1);}
	}
	
	@Override
	public void finalize() throws Throwable 
	{
		super.finalize();
		logger.info("finalising ProcessWorkshopEnquiry");
		// This runs when the collector reclaims the instance. It resets only tables that were at
		// level 0 when the instance was built, so a table that was cached before construction
		// stays cached.
		if(cachePlantDesc == 0)
		{
			logger.info("Turning off caching on PlantDesc");
			PlantDesc.getET().setCacheLevel(0);
		}
		
		if(cacheWorker == 0)
		{
			logger.info("turning off caching on Worker");
			Worker.getET().setCacheLevel(0);
		}
	}		
	
	/**
	 * Return the title to be used in the enquiry screen.
	 */
	public String getReportTitle()
	{
		return "Job Enquiry";
	}

	/**
	 * Return an instance of the business object used by the enquiry.
	 */
	@Override
	public BusinessObject getBusinessObject()
	{
		return new WsJob();
	}
	
	/**
	 * Convert the params map passed in into a map containing strings which
	 * can be displayed on the header of the report.
	 */
	@Override
	public Map convertMap()
	{
		Map map = new LinkedMap();
		
		SingleItem single= (SingleItem) getObject(SINGLE_ITEM);
		if(single != null)
		{
			map.put("Asset register", single.getAssetReg());
			// This label joins the plant description code and item code. If PLANT_DESC is also
			// set, the put below replaces this value under the same key.
			map.put("Plant description", (single.getPdesc() +  single.getCod()));
		}
		
		ProductType pt =  (ProductType) getObject(PRODUCT_TYPE);
		if(pt != null)
		{
			map.put("Product type", pt.getDescription());			
		}
		
		PlantDesc pd = (PlantDesc) getObject(PLANT_DESC);
		if(pd != null)
		{
			map.put("Plant description", pd.getDescription());
		}		
		Boolean excludeCancelled = (Boolean)getObject(EXCLUDE_CANCELLED);
		if (excludeCancelled != null)
		{
			// The filter means exclude but the label says include, so the flag is inverted: true
			// shows No and false shows Yes.
			map.put("Include cancelled", excludeCancelled ? "No" : "Yes");
		}		
		
		Boolean excludeCompleted =(Boolean)getObject(EXCL_COMPLETED);
		if (excludeCompleted != null)
		{
			map.put("Include completed", excludeCompleted ? "No" : "Yes" );
		}
		
		return map;
	}
	
	/**
	 * Method to prepare sql which is specific to this enquiry.
	 **/
	@Override
	protected PreparedStatement prepareSQL()
	{
		// equipmentAdded records that a filter refers to the pdesc or equipment tables, which
		// decides below whether those tables are inner or outer joined.
		boolean equipmentAdded= false;
		boolean productAdded = false;
		
		DCSPreparedStatement stat = new DCSPreparedStatement();

		// distinct is needed because the product type joins can match one job to several serial
		// rows, which would otherwise repeat that job in the results.
		stat.addColumns("distinct j.*");
		String tableList = "ws_job as j inner join " +
							"ws_task_status as ts on (ts.nsuk = j.status) inner join "+
							"ws_job_type as jt on (jt.nsuk = j.job_type) inner join "+
							"depot as d on (j.location = d.cod) ";

		// Starts with an always-true condition so that later parts can be appended with a leading
		// and.
		String whereString=" 1=1 ";

		Depot d = (Depot)getObject(LOCATION);
		if(d != null)
		{
			stat.addParameter(new DCSParameter("j.location", Short.valueOf(d.getCod())));
		}
		
		Worker eng = (Worker)getObject(WORKER);
		if(eng != null)
		{
			stat.addParameter(new DCSParameter("j.engineer", Integer.valueOf(eng.getNsuk())));
		}
			
		WsJobType type = (WsJobType)getObject(JOB_TYPE);
		if(type != null)
		{
			stat.addParameter(new DCSParameter("j.job_type", Integer.valueOf(type.getNsuk())));
		}
		
		WsEquipCategory cat =(WsEquipCategory) getObject(CATEGORY);
		if(cat != null)
		{
			// The et alias is joined further down. Setting equipmentAdded makes that join inner,
			// so the category condition filters jobs through their equipment type.
			stat.addParameter(new DCSParameter("et.equip_category", Integer.valueOf(cat.getNsuk())));
			equipmentAdded = true;
		}

		Customer cust = (Customer) getObject(CUSTOMER);
		if(cust != null)
		{
			// A customer is identified by both depot and code, so both columns are matched.
			stat.addParameter(new DCSParameter("j.depot", Short.valueOf(cust.getDepot())));
			stat.addParameter(new DCSParameter("j.cust", cust.getCod()));
		}

		PlantDesc pd = (PlantDesc)getObject(PLANT_DESC);
		if(pd != null)
		{
			stat.addParameter(new DCSParameter("j.pdesc", pd.getCod()));
			equipmentAdded = true;
		}

		SingleItem item = (SingleItem)getObject(SINGLE_ITEM);
		if(item != null)
		{
			// single item
			stat.addParameter(new DCSParameter("j.asset_reg", item.getAssetReg()));
			stat.addParameter(new DCSParameter("j.pdesc", item.getPdesc()));	  
			stat.addParameter(new DCSParameter("j.cod", item.getCod()));
			equipmentAdded = true;
		}

		ProductType pt =  (ProductType) getObject(PRODUCT_TYPE);
		if(pt != null)
		{
			productAdded = true;
			// A job reaches its product type through either a plant serial map or a customer
			// serial map. The or in the pt_serial join accepts whichever link exists, and the
			// inner joins drop jobs that have neither.
			tableList += " left outer join ws_job_pser_map as m1 on (j.nsuk=m1.job_id) " +
		    "left outer join ws_job_cser_map as m2 on (j.nsuk=m2.job_id) " +
		    "inner join pt_serial as ser on (ser.nsuk=m1.pt_ser_id or ser.nsuk=m2.cust_ser_id) " +
		    "inner join product_type as pt on (pt.nsuk=ser.product_type)";
			stat.addParameter(new DCSParameter("pt.nsuk",Integer.valueOf(pt.getNsuk())));
		}

		Integer worklist =(Integer) getObject(WORKLIST);
		if(worklist != null)
		{
			stat.addParameter(new DCSParameter("j.work_list", worklist));
		}

		Integer jobNumber =(Integer) getObject(JOB_NUMBER);
		if(jobNumber != null)
		{
			stat.addParameter(new DCSParameter("j.job_number", jobNumber));
		}
		
		// With an equipment filter the joins are inner and et is tied to the job's own
		// equipment_type, giving for example where 1=1 and et.nsuk=j.equipment_type when CATEGORY
		// is set. Without one, outer joins keep jobs that lack a plant description or equipment
		// type.
		if(equipmentAdded)
		{
			tableList +=  " inner join "+
					"pdesc as p on (j.pdesc = p.cod)"+
					" inner join "+
					"ws_equipment_type as et on (et.pdesc = p.cod)"+
					" left outer join " +
					"ws_equip_category as ec on (et.equip_category = ec.nsuk)"
					;

			whereString +=" and et.nsuk=j.equipment_type ";
		}
		else
		{
			tableList +=  " left outer join "+
			"pdesc as p on (j.pdesc = p.cod)"+
			" left outer join "+
			"ws_equipment_type as et on (et.pdesc = p.cod)"+
			" left outer join " +
			"ws_equip_category as ec on (et.equip_category = ec.nsuk)"
			;
		}

		Boolean excludeCompleted = (Boolean) getObject(EXCL_COMPLETED);
		// Only an explicit true excludes completed jobs, while null or false leaves them in.
		if(excludeCompleted != null && excludeCompleted.booleanValue() == true)
		{
			stat.addParameter(new DCSParameter(" and ", "status", "<>", Integer.valueOf(WsTaskStatus.COMPLETE.getNsuk())));
		}
		
		Boolean excludeCancelled = (Boolean) getObject(EXCLUDE_CANCELLED);
		if(excludeCancelled != null && excludeCancelled.booleanValue() == true)
		{
			stat.addParameter(new DCSParameter(" and ", "status", "<>",Integer.valueOf(WsTaskStatus.CANCELLED.getNsuk())));
		}
		
		// Tables are added only here, after tableList has gained the product and equipment joins
		// that the filters asked for.
		stat.addTables(tableList);

		WsTaskStatus st =(WsTaskStatus) getObject(STATUS);
		if(st != null)
		{
			stat.addParameter(new DCSParameter("j.status", Integer.valueOf(st.getNsuk())));
		}
		
		stat.addWheres(whereString);
		
		PreparedStatement ps = null;
		try 
		{
			ps = stat.getPreparedStatement();
		} catch (SQLException sql) 
		{
			// An SQLException raised while building the statement is rethrown unchecked in
			// WrappedException, so prepareSQL declares no checked exception.
			throw new WrappedException(sql);
		}
		// return the prepared statement
		return ps;
	}

	/**
	 * Define the columns which will appear on the enquiry and their property
	 * names.
	 */
	@Override
	public LinkedMap getColumns()
	{
		// Each entry maps a column heading to the property name whose value is shown under it.
		LinkedMap map = new LinkedMap();
		map.put("Job", "jobNumber");
		map.put("Ref", "manualRef");
		map.put("Type", "typeName");
		map.put("Status", "statusDescription");
		map.put("Total Cost", "cost");
		map.put("Depot", "depotName");
		map.put("Scheduled", "scheduledDate");
		map.put("Started", "startDate");
		map.put("Completed", "completedDate");
		map.put("Code", "itemCode");
		map.put("Description", "itemDescription");
		map.put("Assigned to", "engineerName");
		map.put("Worklist", "workList");
		return map;
	}
}
