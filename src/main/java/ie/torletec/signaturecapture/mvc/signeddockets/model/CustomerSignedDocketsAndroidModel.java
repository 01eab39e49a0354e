/*
 * Signed dockets model used when POD is in use. View, print and email go through a PrintDocument
 * built from the selected bean's QueueManager in retrieve-only mode instead of through the
 * repository helpers. Email saves the document to a millisecond-named file in a fixed spooler
 * folder and attaches it to an email for the ledger's customer.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Sledger;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocument;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocumentFactory;
import ie.torletec.hire.contract.report.ui.EmailDocket;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.CustomerDocketsAndroidStrategy;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.CustomerDocketsStrategy;

import java.util.Date;

public class CustomerSignedDocketsAndroidModel extends AbstractSignedDocketsModel {

	private CustomerDocketsStrategy customerDocketsStrategy = new CustomerDocketsAndroidStrategy();
	PrintDocument printDocument;
	private String localFileName;
	private String repoFileName; 
	
	public CustomerSignedDocketsAndroidModel(Sledger sledger) {
		super();
		// The ledger is set on the strategy before it is installed, so the table model is built
		// from a configured strategy.
		customerDocketsStrategy.setSledger(sledger);
		setDocketStrategy(customerDocketsStrategy);
	}
	
	@Override
	public void handleEmailDocket(int selectedRow) {
		SignedDocketBean bean = getBeanFromRowId(selectedRow);
		// Stored in a field because copyRepositoryFileToLocal reads it; the email steps must
		// follow this assignment.
		printDocument = getPrintDocument(bean);
		emailDocket();
	}
	
	private PrintDocument getPrintDocument(SignedDocketBean bean) {

		// The bean's constructor does not set a QueueManager, so it must be set through
		// setQueueManager before this is used.
		PrintDocumentFactory printDocumentFactory = new PrintDocumentFactory(null,bean.getQueueManager());
		return printDocumentFactory.createPrintDocument(PrintDocumentFactory.RETRIEVEDOCUMENTONLY);
	}
	
	private void emailDocket() {
		// The local file must exist before setupEmailAndShowDialog attaches it.
		copyRepositoryFileToLocal();
		setupEmailAndShowDialog();
	}
	
	private void copyRepositoryFileToLocal() {
		setupLocalFileName();
		printDocument.saveDocument(localFileName);
	}

	/**
	 * Replaces the base preview with the PrintDocument preview; the repository preview helper is
	 * not used.
	 */
	public void handleViewDocket(int selectedRow) {
		
		SignedDocketBean bean = getBeanFromRowId(selectedRow);
		PrintDocument printDocument = getPrintDocument(bean);
		printDocument.previewDocument();
		
	}

	
	
	@Override
	public void handlePrintDocket(int selectedRow) {
		
		SignedDocketBean bean = getBeanFromRowId(selectedRow);	
		PrintDocument printDocument = getPrintDocument(bean);
		printDocument.printDocument();
			
	}

	private void setupLocalFileName() {

		Date date = new Date();
		String extension = "" + date.getTime() + ".pdf";
		// For a count of 12345 this gives "c:\dcs-java\spooler\12345.pdf".
		localFileName = "c:\\dcs-java\\spooler\\" + extension;
	}
	

	
	private void setupEmailAndShowDialog(){
		
		Customer customer = getCustomer();
		
		EmailDocket emailDocket = new EmailDocket(customer);	
		emailDocket.addAttachment(localFileName);
		emailDocket.email();
		
	}

	private Customer getCustomer() {
		Sledger sledger = customerDocketsStrategy.getSledger();
		// The customer is found from the ledger's location and code, not from the selected docket.
		Customer customer = Customer.findbyLocationCust(sledger.getLocation(),sledger.getCod());
		return customer;
	}


}
