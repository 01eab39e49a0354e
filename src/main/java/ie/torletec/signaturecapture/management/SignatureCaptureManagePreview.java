/*
 * Preview-only variant of signature capture management. It copies a repository PDF to a local file
 * through the inherited fetch helper and opens it in the desktop's default viewer. Saving does
 * nothing, both signature getters return null, and each call to getCustomerContact returns a new
 * empty contact.
 */
package ie.torletec.signaturecapture.management;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;

import java.awt.Desktop;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import net.sf.jasperreports.engine.JasperPrint;

public class SignatureCaptureManagePreview extends SignatureCaptureManagementAbstract{


	
	public void savePDFToSamba(short depot, Customer cust,
			int doc_number, int doc_type, JasperPrint print) {
		//Do nothing
	}

	public void previewPdfFile(String filename){
		File repoFile = fetchPdfFilewithJcifs(filename);
		try {
			// Desktop.open throws IOException when no application is associated with PDFs or the
			// viewer fails to launch; that is rethrown unchecked with the cause kept.
			Desktop.getDesktop().open(repoFile);
		} catch (IOException ex) {
			throw new RuntimeException(
					"Failed to open pdf file for previewing ", ex);
		}
	}

	
	public Image getSignature1() {
		return null;
	}

	public Image getSignature2() {
		return null;
	}

	@Override
	public CustomerContact getCustomerContact() {
		
		return new CustomerContact();
	}

}
