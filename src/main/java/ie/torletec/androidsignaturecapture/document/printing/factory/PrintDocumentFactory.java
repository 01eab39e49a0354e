package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.hire.jobcard.report.PrintServiceFactory;
import ie.torletec.signaturecapture.management.SignatureCaptureManagementAbstract;

import javax.print.PrintService;

import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

/**
 * Factory class used to produce a new PrintDocument implementation. Dependent on a number of constants.
 */
public class PrintDocumentFactory {

    private JRPrintServiceExporter service;
    private QueueManager queueManager;

    public static final int FETCHEXISTINGDOCUMENT = 0;
    public static final int ALWAYSPRINTCURRENTDOCUMENT = 1;
    public static final int RETRIEVEDOCUMENTONLY = 2;
    private PrintDocument printDocument;

    /**
     * Takes the jasperprint exporter and the queuemanager used by the created documents.
     * @param service
     * @param queueManager
     */
    public PrintDocumentFactory(JRPrintServiceExporter service, QueueManager queueManager){
        this.service= service;
        this.queueManager = queueManager;
    }

    public PrintDocument createPrintDocument(int mode){
        switch (mode){
            case FETCHEXISTINGDOCUMENT:
            printDocument = createPrintDocument(queueManager.archivedReportExists());
            break;
            case ALWAYSPRINTCURRENTDOCUMENT:
            printDocument = createStoreIfNeededButDontFetchDocumentIfExists(queueManager.archivedReportExists());
            break;
            case RETRIEVEDOCUMENTONLY:
            printDocument = new RetrieveDocumentOnly(generateJRPrintServiceExporter(), queueManager);
            break;
            default:
            printDocument = createPrintDocument(queueManager.archivedReportExists());
            break;
        }
        return printDocument;
    }

    /**
     * Should supply a PrintDocument implementation depending on whether or not the report has been archived.
     *
     * If archived use the archived report. Otherwise generate from source jasperreport object if Signature Capture is
     * enabled or simply use the source if not.
     */
    public PrintDocument createPrintDocument(boolean archivedReportExists){
        if(archivedReportExists){
            return new PrintDocumentOnly(service, queueManager);
        }
        return javaOrAndriodBasedSignatureCapture();
    }

    /**
     * Uses the current report if a report has already been archived.
     * Store the report if a report has not already been archived.
     * @param archivedReportExists
     */
    public PrintDocument createStoreIfNeededButDontFetchDocumentIfExists(boolean archivedReportExists){
        if(archivedReportExists){
            return new PrintCurrentDocument(service, queueManager);
        }
        return javaOrAndriodBasedSignatureCapture();
    }

    private PrintDocument javaOrAndriodBasedSignatureCapture(){
        if(SignatureCaptureManagementAbstract.usingSignatureCapture()){
            return new JavaBasedSimpleStoreAndPrintDocument(service, queueManager);
        }
        return new StoreAndPrintDocument(service, queueManager);
    }

    /**
     * Used when only retrieving a document from the repository
     */
    private JRPrintServiceExporter generateJRPrintServiceExporter(){
        JRPrintServiceExporter service = new JRPrintServiceExporter();
        PrintService ps = PrintServiceFactory.getDocketPrintService(false);
            service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, ps);
        return service;
    }

}
