/*
 * Finds the workshop job behind a contract or invoice document and copies some of its details into
 * the caller's addedProperties map. The job id is first looked up through the contract link for
 * this location and contract. If that link is not found, the invoice header found by location, ref
 * and docType is used instead. The job is then loaded and handed to PopulateInvoiceProperties.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Ihead;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsJobChead;
import ie.torletec.hire.workshop.data.WsJobIhead;

import java.util.HashMap;

public class IheadDetailsFromJob{
	private final int location;
	private final int contract;
	private final int ref;
	private final String docType;
	private HashMap addedProperties;	
	/**
	 * Starts as a new unsaved job. If any lookup throws JDataNotFoundException, the exception is
	 * swallowed and this empty job is still passed on, so the properties are filled from it
	 * instead of being skipped.
	 */
	private WsJob wsJob = new WsJob();
	private int wsJobId;

	public IheadDetailsFromJob(int location, int contract, int ref, String docType, HashMap addedProperties) {
		this.location = location;
		this.contract = contract;
		this.ref = ref;
		this.docType = docType;
		this.addedProperties = addedProperties;
	}
	
	public void populateIheadDetailsFromWSJob(){
		handlePopulateIheadDetailsFromWSJob();
		populateAddedProperties();
	}

	private void handlePopulateIheadDetailsFromWSJob() {
		
		try {
			getWSJobIDFromEitherWSJobCheadOrWSJobIhead();			   
			wsJob = WsJob.findbyPK(wsJobId);
		} catch (JDataNotFoundException ex) {
		}
	}
	
	/**
	 * The invoice-header route runs only when the contract lookup throws JDataNotFoundException;
	 * if that route also fails, its exception reaches handlePopulateIheadDetailsFromWSJob.
	 */
	private void getWSJobIDFromEitherWSJobCheadOrWSJobIhead() throws JDataNotFoundException{
		try {
		  getWSJobIDFromWSJobChead();
		} catch (JDataNotFoundException ex) {
			getWSJobIDFromWSJobIhead();
		}
	}
	
	private void getWSJobIDFromWSJobChead() throws JDataNotFoundException{
		WsJobChead wsJobChead = WsJobChead.findByLocationContract(location, contract);
		wsJobId = wsJobChead.getWsJob();
	}
	
	private void getWSJobIDFromWSJobIhead() throws JDataNotFoundException{
    	   // Ihead is keyed by location as a short, the ref as a string and the document type, and
    	   // its nsuk then finds the job link.
    	   Ihead ihead = Ihead.findbyPK( (short)location, new Integer(ref).toString(), docType);
    	   WsJobIhead wsJobIhead = WsJobIhead.findByIheadId(ihead.getNsuk());
    	   wsJobId = wsJobIhead.getJobId();
	}
	
	private void populateAddedProperties() {
		PopulateInvoiceProperties populateInvoiceProperties = 
			new PopulateInvoiceProperties(addedProperties, wsJob);
		populateInvoiceProperties.populateProperties();
	}

}
