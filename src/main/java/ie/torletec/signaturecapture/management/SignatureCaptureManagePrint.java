/*
 * Printing variant of signature capture management. getSignatures shows a customer signature
 * dialog, plus an operator one when the setting is TWO_SIGNATURE_CAPTURE, and keeps the images and
 * contact in fields for the getters. savePDFToSamba exports a filled report to a temporary PDF
 * under the user's home, copies it into the repository, deletes the local copy and records a
 * SigCapHead row. printPdfInputStream streams a repository PDF into printPdf, which prints it
 * without a dialog.
 */
package ie.torletec.signaturecapture.management;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.torletec.signaturecapture.SigCapHead;
import ie.torletec.signaturecapture.SignatureCaptureDialog;
import ie.torletec.signaturecapture.jcifs.JcifsUtilities;

import java.awt.Image;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import org.apache.pdfbox.pdmodel.PDDocument;

public class SignatureCaptureManagePrint extends SignatureCaptureManagementAbstract{

	/**
	 * This Image field hides the inherited String path of the same name; clearSignatures in the
	 * parent deletes files by that path and does not reset these image fields.
	 */
	private Image signature1;
	private Image signature2;
	private CustomerContact custContact;
	
	@Override
	public void savePDFToSamba(short depot, Customer cust, int doc_number,
			int doc_type, JasperPrint print) {
		
		// The epoch-millisecond count is used both as the repository name and the temporary local
		// name, so a count of 12345 gives "12345.pdf" in the repository and "<user
		// home>/12345.pdf" locally.
		long timestamp = new Date().getTime();
		String filename = timestamp + ".pdf";
		String exportFilename = _USER_HOME + _SEPARATOR + timestamp + ".pdf";
		
		try {
			JasperExportManager.exportReportToPdfFile(print, exportFilename );
		} catch (JRException ex) {
			// this would be catastrophic
			throw new RuntimeException("Failed to save exportFile prior to copying it to repository");
		}
		
		File exportFile = new File(exportFilename);
		

		// The local export must exist before this copy, and it is deleted only after
		// savePdfFileToRepository returns.
		JcifsUtilities jcifs = new JcifsUtilities();
		jcifs.savePdfFileToRepository(exportFile, filename);
		exportFile.delete();
		

		// The row is built only after the copy returns, and it links depot, customer code,
		// document type and number to the repository filename, which is the same key
		// getPDFFilePathFromDatabase looks up.
		SigCapHead sighead = new SigCapHead();
		sighead.setDepot(depot);
		sighead.setCust(cust.getCod());
		sighead.setDocType(doc_type);
		sighead.setDocNumber(doc_number);
		sighead.setFilename(filename);
		
		try {
			sighead.save();
		} catch (JDataUserException ex) {
			throw new RuntimeException("Failed to save sigcaphead row", ex);
		}
	
	}

	@Override
	public void getSignatures(Customer customer) {
		SignatureCaptureDialog dlg = new SignatureCaptureDialog(
				Helper.getMasterFrame(), true, customer, true,
				"Customer Signature");

		dlg.setLocationRelativeTo(Helper.getMasterFrame());
		dlg.setCursorPosition();
		dlg.setVisible(true);

		// The first image and the customer contact are read from the dialog after setVisible
		// returns.
		this.setSignature1(dlg.getImage());
		custContact = dlg.getCustomerContact();
		

		// A second dialog, passing false where the first passed true, asks for the operator
		// signature only under setting 2; otherwise signature2 keeps its earlier value.
		if (SystemConfiguration.getSignatureCaptureSetting() == TWO_SIGNATURE_CAPTURE) {
			dlg = new SignatureCaptureDialog(Helper.getMasterFrame(), true, customer, false, "Operator Signature");

			dlg.setLocationRelativeTo(Helper.getMasterFrame());
			dlg.setCursorPosition();
			dlg.setVisible(true);

			this.setSignature2(dlg.getImage());
		}
		
		
	}
	
	@Override	
	public void printPdfInputStream(String pdfFileName, PrinterJob pj) {
		
		JcifsUtilities jcifs = new JcifsUtilities();
		printPdf(jcifs.getPdfFileInputStream(pdfFileName), pj);
		
	}

	
	
	public void printPdf(InputStream input, PrinterJob pj) {
		// try-with-resources closes the loaded document whether printing succeeds or throws.
		try (PDDocument doc = PDDocument.load(input)) {
			doc.silentPrint(pj);
			
		} catch (IOException ex) {
			throw new RuntimeException("Failed to print file ", ex);
		} catch (PrinterException ex) {
			throw new RuntimeException("Failed to print file", ex);
		}

	}

	@Override
	public Image getSignature1() {
		return signature1;
	}

	public void setSignature1(Image signature1) {
		this.signature1 = signature1;
	}

	@Override
	public Image getSignature2() {
		return signature2;
	}

	public void setSignature2(Image signature2) {
		this.signature2 = signature2;
	}

	@Override
	public CustomerContact getCustomerContact() {
		return custContact;
	}


}
