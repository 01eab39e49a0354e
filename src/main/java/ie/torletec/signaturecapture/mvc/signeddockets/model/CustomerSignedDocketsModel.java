/*
 * Signed dockets model for a customer ledger when POD is not in use. View and print come from the
 * base class. Email copies the selected docket's repository PDF to a millisecond-named file in a
 * fixed spooler folder, then opens an email for the ledger's customer with that file attached.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Sledger;
import ie.torletec.hire.contract.report.ui.EmailDocket;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.CustomerDocketsStrategy;

import java.util.Date;

public class CustomerSignedDocketsModel extends AbstractSignedDocketsModel {

	private CustomerDocketsStrategy customerDocketsStrategy = new CustomerDocketsStrategy();
	private String localFileName;
	private String repoFileName; 
	
	
	public CustomerSignedDocketsModel(Sledger sledger) {
		super();
		customerDocketsStrategy.setSledger(sledger);
		setDocketStrategy(customerDocketsStrategy);
	}
	
	@Override
	public void handleEmailDocket(int selectedRow) {
		SignedDocketBean bean = getBeanFromRowId(selectedRow);
		// Kept in a field because copyRepositoryFileToLocal reads it after this.
		repoFileName = bean.getFilename();
		emailDocket();
	}
	
	
	private void emailDocket() {
		copyRepositoryFileToLocal();
		setupEmailAndShowDialog();
	}
	
	private void copyRepositoryFileToLocal() {
		setupLocalFileName();
		// Uses the inherited repository-to-local copy; the preview helper adds nothing here.
		signatureCapturePreview.savePDFToLocalFileSystem(repoFileName,localFileName);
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
		Customer customer = Customer.findbyLocationCust(sledger.getLocation(),sledger.getCod());
		return customer;
	}


}
