/*
 * Default implementation shared by the preview and print variants. Capture, saving, printing and
 * preview are no-ops here, while the record lookup, signature-file cleanup and repository-to-local
 * copy are real. Helpers for JcifsUtilities are created per call, so no connection state is kept
 * between calls.
 */
package ie.torletec.signaturecapture.management;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.signaturecapture.SigCapHead;
import ie.torletec.signaturecapture.jcifs.JcifsUtilities;

import java.awt.print.PrinterJob;
import java.io.File;
import java.io.InputStream;
import java.util.Date;

import net.sf.jasperreports.engine.JasperPrint;

public abstract class SignatureCaptureManagementAbstract implements SignatureCaptureManagement{


	/**
	 * Read once at class load; subclasses build temporary file paths from these.
	 */
	public static final String _USER_HOME = System.getProperty("user.home");
	public static final String _SEPARATOR = System.getProperty("file.separator");
	
	/**
	 * Paths of the signature PNG files in the user's home that clearSignatures deletes.
	 */
	protected String signature1 = _USER_HOME + _SEPARATOR + "Signature1.png";
	protected String signature2 = _USER_HOME + _SEPARATOR + "Signature2.png";
	
	
	
	public void getSignatures(Customer customer) {
		//do nothing
		
	}

	public void savePDFToSamba(short depot, Customer cust, int doc_number,
			int doc_type, JasperPrint print) {
		
		//do nothing
	}
	
	public String getPDFFilePathFromDatabase(short depot, Customer cust, int doc_number, int doc_type) {
		
		SigCapHead sighead = null;
		try {
			// Looks up by the same four values savePDFToSamba in the print variant stores.
			sighead = SigCapHead.findbyUniqueKey(depot,cust.getCod(),doc_number,doc_type);
		} catch (JDataNotFoundException jerr) {
			// A missing record is a normal case, so callers get null rather than an exception.
			return null; // expected to be here, no entry
		}
		
		return sighead.getFilename();		
	}

	public void clearSignatures() {
		// delete signature files from user's home
		File x = new File(signature1);
		// File.delete returns false when the file is absent, so clearing with no signature files
		// present is harmless.
		x.delete();
		x = new File(signature2);
		x.delete();

	}
	
	public void printPdfInputStream(String filename, PrinterJob pj) {
		//Do nothing
	}
	
	public void previewPdfFile(String filename ){
		//Do nothing
	}
	
	
	protected File fetchPdfFilewithJcifs(String pdfFile){
		JcifsUtilities jcifs = new JcifsUtilities();
		// The local copy is named by the current epoch-millisecond count, e.g. 12345 gives
		// "12345.pdf".
		String filename = new Date().getTime() + ".pdf";
		File repoFile = jcifs.getPdfFileFromRepository(pdfFile, filename);
		return repoFile;
	}
	
	/**
	 * Any non-zero setting, such as 1 or 2, counts as using signature capture.
	 */
	public static boolean usingSignatureCapture(){
		if (SystemConfiguration.getSignatureCaptureSetting() != NO_SIGNATURE_CAPTURE){
			return true;
		}
		
		return false;
	}
	
	public File savePDFToLocalFileSystem(String sourcePDF, String destPDF){
		
		JcifsUtilities jcifs = new JcifsUtilities();
		File repoFile = jcifs.savePdfFileFromRepositoryToLocalFilesystem(sourcePDF, destPDF);		
		return repoFile;
	}
	
	public void printPdf(InputStream input, PrinterJob pj){
		// Only SignatureCaptureManagePrint implements printing from an InputStream.
	}
	


}
