package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.torletec.androidsignaturecapture.document.storage.FetchDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;

import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

/**
 * Always uses the currently generated report and never fetches the archived version.
 */
public class PrintCurrentDocument extends AbstractPrintDocument implements PrintDocument {

    /**
     * Set the printer job object and get the local inputstream
     */
    public PrintCurrentDocument(JRPrintServiceExporter service, QueueManager queueManager){
        super(service, queueManager);
    }

    public void processPrintDocument(){
        getPrinterJob();
        getPdfLocalInputStream();
        storePrintDocument();
    }

    @Override
    void storePrintDocument() {
        tryAndGetSignedDocument();
    }

    private void tryAndGetSignedDocument(){
        signed = FetchDocumentUsingService.SIGNED;
    }

}
