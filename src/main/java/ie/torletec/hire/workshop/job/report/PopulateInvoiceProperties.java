/*
 * Copies details of one workshop job into a caller-supplied map under wsjob_ keys for an invoice
 * report. The map is changed in place and nothing is returned, so the caller reads its own map
 * afterwards.
 */
package ie.torletec.hire.workshop.job.report;

import ie.torletec.hire.workshop.data.WsJob;

import java.util.HashMap;

public class PopulateInvoiceProperties {
	private HashMap addedProperties;
	private final WsJob wsJob;
	
	public PopulateInvoiceProperties(HashMap addedProperties, WsJob wsJob){
		this.addedProperties = addedProperties;
		this.wsJob = wsJob;
	}

	public void populateProperties() {
		addedProperties.put("wsjob_note", wsJob.getNoteText());
		addedProperties.put("wsjob_jobnumber", wsJob.getJobNumber());
		
		setCustomerTypeProperty();
		setItemSerialNumber();
		setProductTypeDescription();		
	}
	
	/**
	 * The customer, serviceable item and product type may each be absent. In that case the key is
	 * still put with an empty string, so each of the five keys is always present after
	 * populateProperties.
	 */
	private void setCustomerTypeProperty(){
		String customerType = "";
		if (wsJob.getCustomer() != null){			
			// Account customers are labelled Account and every other customer Cash.
			customerType = wsJob.getCustomer().isAccountCustomer() ? "Account" :"Cash";
		}
		addedProperties.put("wsjob_CustomerType", customerType);
	}
	
	private void setItemSerialNumber(){
		String serialNo = "";
		if (wsJob.getServiceable() != null){	 
			serialNo = wsJob.getServiceable().getSerialNo();
		}
		addedProperties.put("wsjob_service_serialno", serialNo);
	}
	
	private void setProductTypeDescription(){
		String productTypeDescription = "";
		if (wsJob.getProductType() != null){
			productTypeDescription = wsJob.getProductType().getDescription();
		}
		addedProperties.put("wsjob_plantdescription", productTypeDescription);
	}
}
