/*
 * Routes proof-of-delivery print, preview and save requests to one PrintDocument that is chosen
 * once, at construction. The constructor builds a QueueManager for the hmheadId and passes it,
 * with the exporter, to PrintDocumentFactory. The factory then picks a document for the mode, and
 * every later call delegates to that document. The chosen document does its work in its own
 * constructor, so creating a PODManager may already prompt the user and store the report.
 */
package ie.torletec.androidsignaturecapture.document;

import ie.galrirel.accounts.sales.Customer;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocument;
import ie.torletec.androidsignaturecapture.document.printing.factory.PrintDocumentFactory;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;

import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

/**
 * Manager class for required actions involved in processing POD requests
 *
 * Uses the PrintDocumentFactory to determine the mode and instantiate a PrintDocument class.
 * The PrintDocument class is used for all following actions.
 */
public class PODManager {

    private JRPrintServiceExporter service;
    private QueueManager queueManager;
    private PrintDocument printDocument;
    private PrintDocumentFactory printDocumentFactory;

    public static final int FETCHEXISTINGDOCUMENT = 0;
    public static final int ALWAYSPRINTCURRENTDOCUMENT = 1;

    public PODManager(int hmheadId, JRPrintServiceExporter service){
        // Defaults to FETCHEXISTINGDOCUMENT, so the factory returns PrintDocumentOnly when an
        // archived report exists.
        this(hmheadId,service, FETCHEXISTINGDOCUMENT);
    }
    /**
     * The mode values match PrintDocumentFactory's constants. Any unrecognised value falls to the
     * factory's default branch, which behaves like FETCHEXISTINGDOCUMENT.
     */
    public PODManager(int hmheadId, JRPrintServiceExporter service, int mode){
        this.service = service;
        queueManager = QueueManagerFactory.createQueueManager(hmheadId);
        printDocumentFactory = new PrintDocumentFactory(service, queueManager);
        printDocument = printDocumentFactory.createPrintDocument(mode);
    }

    /**
     * Must be called before a print or preview request when the factory chose
     * JavaBasedSimpleStoreAndPrintDocument. That class refills the report from these values and
     * writes the signatures into parameters.
     */
    public void setJasperReportData(JasperReport jasperReport, Map parameters, JRDataSource jrRS, Customer customer){
        printDocument.setJasperReportData(jasperReport, parameters, jrRS, customer);

    }

    public void processPrintRequest(){
        printDocument.printDocument();
    }

    public void processPreviewRequest(){
        printDocument.previewDocument();
    }

    public void processSaveRequest(String filename){
        printDocument.saveDocument(filename);
    }
}
