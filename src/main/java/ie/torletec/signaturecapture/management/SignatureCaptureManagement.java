/*
 * Contract for signature capture management: capturing signatures, storing a signed PDF in the
 * repository with a database record, looking that record up, and previewing, printing or copying
 * the stored PDF. Implementations share defaults through SignatureCaptureManagementAbstract.
 */
package ie.torletec.signaturecapture.management;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;

import java.awt.Image;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.InputStream;

import net.sf.jasperreports.engine.JasperPrint;

public interface SignatureCaptureManagement {

	/**
	 * These match SystemConfiguration.getSignatureCaptureSetting(): 0 turns capture off, and 2
	 * adds the operator signature dialog.
	 */
	public static final int NO_SIGNATURE_CAPTURE = 0;
	public static final int ONE_SIGNATURE_CAPTURE = 1;
	public static final int TWO_SIGNATURE_CAPTURE = 2;
	
	public void getSignatures(Customer customer);

	public void savePDFToSamba(short depot, Customer cust, int doc_number,
			int doc_type, JasperPrint print);
	
	/**
	 * Implementations may return null when no record exists for the given key.
	 */
	public String getPDFFilePathFromDatabase(short depot, Customer cust, int doc_number,
			int doc_type);
	
	public void clearSignatures();

	public void printPdfInputStream(String pdfFileName, PrinterJob pj);
	
	public void printPdf(InputStream input, PrinterJob pj);

	// preview file with system pdf viewer
	public void previewPdfFile(String filename);
	
	public Image getSignature1();
	
	public Image getSignature2();
	
	public File savePDFToLocalFileSystem(String sourcePDF,String destPDF);
	
	public CustomerContact getCustomerContact();
	
}
