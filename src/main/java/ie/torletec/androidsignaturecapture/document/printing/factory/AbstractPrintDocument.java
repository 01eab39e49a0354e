/*
 * Shared base for the print-document variants. It holds the JasperReports exporter, the queue
 * manager, a printer job, and the PDF input stream that print, preview and save all read. The
 * constructor runs processPrintDocument at once: it points the printer job at the exporter's print
 * service and renders the current report to a local PDF stream. It then lets the subclass store or
 * flag the document and refreshes the stream, using the repository copy when an archived report
 * exists. The flags signed and plinthOrMobile decide which repository copy is fetched.
 */
package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.androidsignaturecapture.document.printing.InputStreamFromJasperService;
import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.androidsignaturecapture.document.storage.FetchDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.xml.ws.soap.SOAPFaultException;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

/**
 *
 * <p>Abstract class used to set common attributes.</p>
 *
 * <p>Implements some functionality required for all classes</p>
 *
 */
public abstract class AbstractPrintDocument implements PrintDocument {

    protected JRPrintServiceExporter service;
    protected QueueManager queueManager;
    /**
     * Initialised at declaration, so it already exists when the constructor calls
     * processPrintDocument.
     */
    protected PrinterJob printerJob = PrinterJob.getPrinterJob();
    protected InputStream inputStream;
    protected boolean signed = false;
    // 0 = signed now (plinth), 1 = signed later (mobile)
    protected int plinthOrMobile = QueueManager.PLINTH;
    protected JasperReport jasperReport;
    protected Map parameters;
    protected JRDataSource jrRS;
    protected Customer customer;
    Logger logger = Logger.getLogger("AbstractPrintDocument");

    public AbstractPrintDocument(JRPrintServiceExporter service, QueueManager queueManager){
        this.service = service;
        this.queueManager = queueManager;
        // Runs the overridable sequence from the constructor, before subclass field initialisers
        // run and before setJasperReportData can be called. Subclass hooks here can therefore rely
        // only on the exporter's current report.
        processPrintDocument();
    }

    /**
     * The order matters. The printer job is set before anything prints, and a local stream exists
     * before storePrintDocument, which may store it. refreshInputStreams then replaces the stream.
     */
    protected void processPrintDocument(){
        getPrinterJob();
        getPdfLocalInputStream();
        storePrintDocument();
        refreshInputStreams();
    }

    /**
     * Sets the PrintService of the printerJob object to the print service of the JasperReports exporter,
     * so printing goes to that device without displaying the printer chooser dialog.
     */
    protected void getPrinterJob() {
        PrintService ps = (PrintService) service.getParameter(JRPrintServiceExporterParameter.PRINT_SERVICE);
        try {
            printerJob.setPrintService(ps);
        } catch (PrinterException ex) {
            throw new RuntimeException("Failed to set printerJob", ex);
        }
    }

    abstract void storePrintDocument();

    /**
     * With no prompt configured, the document is treated as signed now (PLINTH).
     */
    protected void showNowLaterPrompt(){
        if(isPromptRequired()){
            showPrompt();
        }else{
            plinthOrMobile = QueueManager.PLINTH;
        }
    }

    /**
     * Only a configured value of exactly 1 enables the prompt; null or any other value disables
     * it.
     */
    private boolean isPromptRequired(){
        Integer prompt = SystemConfiguration.isPODPromptRequired();
        if(prompt != null && prompt==1){
            return true;
        }
        return false;
    }

    private void showPrompt(){
        // A result of 0 means signed now; any other result selects MOBILE.
        if(Helper.msgBoxYesNo(Helper.getMasterFrame(), "Is this Document being signed now?", "Proof of Delivery") == 0){
            plinthOrMobile = QueueManager.PLINTH;
        }else{
            plinthOrMobile = QueueManager.MOBILE;
        }
    }

    protected void getPdfLocalInputStream() {
        InputStreamFromJasperService inputStreamFromJasperService = new InputStreamFromJasperService(service);
        inputStream = inputStreamFromJasperService.getInputStream();
    }

    /**
     * Keeps the local stream when no archived report exists. If the SOAP call fails, it logs a
     * warning and renders the local stream again.
     */
    protected void getPdfRepositoryInputStream(){
        if(queueManager.archivedReportExists()==false){
            return;
        }

        try {
            getPdfInputStreamFromService();
        } catch (SOAPFaultException soapEx) {
            logger.log(Level.WARNING, "Failed to get InputStream from service", soapEx);
            getPdfLocalInputStream();
        }
    }

    /**
     * The signed flag selects the signed or the unsigned repository copy; it stays false unless a
     * subclass sets it.
     */
    private void getPdfInputStreamFromService() throws  SOAPFaultException{
        FetchDocumentUsingService fetchDocument = new FetchDocumentUsingService(queueManager.getSigCaptureQueue());
        if (signed)
            inputStream = fetchDocument.fetchSignedDocument();
        else
            inputStream = fetchDocument.fetchUnsignedDocument();
    }

    public void printDocument(){
        PdfBoxUtilities.printFromInputStream(inputStream, printerJob);
    }

    public void previewDocument(){
        PdfBoxUtilities.previewFromInputStream(inputStream);
    }

    public void saveDocument(String filename){
        PdfBoxUtilities.saveFromInputStream(inputStream, filename);
    }

    /**
     * Only stores the values; subclasses that refill the report use them later.
     */
    public void setJasperReportData(JasperReport jasperReport, Map parameters, JRDataSource jrRS, Customer customer){
        this.jasperReport = jasperReport;
        this.parameters = parameters;
        this.jrRS = jrRS;
        this.customer = customer;
    }

    /**
     * Renders a fresh local stream first, since storing may have read the previous one. If no
     * archived copy is found, a usable stream still remains.
     */
    protected void refreshInputStreams(){
        getPdfLocalInputStream();
        getPdfRepositoryInputStream();
    }
}
