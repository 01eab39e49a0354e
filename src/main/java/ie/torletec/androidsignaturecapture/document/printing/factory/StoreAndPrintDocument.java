/*
 * Stores the report as soon as it is constructed. Inside the base constructor it asks, if
 * configured, whether the document is being signed now. It then stores the locally rendered PDF
 * under a new name and records the queue entry with that name and the mode. For documents signed
 * now, it also asks whether the stored copy is signed. Print and preview act only for documents
 * signed now.
 */
package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.androidsignaturecapture.document.storage.StoreDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.QueueFilename;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.ui.signedunsigneddialog.SignedUnsignedDialog;

import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

public class StoreAndPrintDocument extends AbstractPrintDocument implements PrintDocument {

    private String filename = "";

    public StoreAndPrintDocument(JRPrintServiceExporter service, QueueManager queueManager){
        super(service, queueManager);
    }

    @Override
    void storePrintDocument() {
        showNowLaterPrompt();
        // Stores the PDF rendered from the exporter, before the signed/unsigned question is asked.
        storeReportInRepository();
        saveSignatureCapture();
        showSignedUnsignedPrompt();
    }

    private void storeReportInRepository(){
        filename = getUniqueFilename();
        StoreDocumentUsingService service = new StoreDocumentUsingService(filename, inputStream);
        service.storeDocument();
    }

    /**
     * Records the filename of the stored document and whether it is signed now or later
     * in the sigcap_queue row.
     */
    private void saveSignatureCapture(){
        try {
            saveSignatureCaptureDao();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save sigcap_queue row", ex);
        }
    }

    private void saveSignatureCaptureDao() throws JDataUserException{
        queueManager.setSigCaptureQueueFilename(filename);
        queueManager.saveQueueEntry(plinthOrMobile);
    }

    private void showSignedUnsignedPrompt(){
        if(plinthOrMobile != QueueManager.MOBILE){
            SignedUnsignedDialog dlg = new SignedUnsignedDialog(queueManager.getHmheadId());
            dlg.showMe(false);
            // The answer decides whether refreshInputStreams, which runs right after this hook,
            // fetches the signed or the unsigned repository copy.
            signed = dlg.getModel().isSigned();
        }
    }

    public void printDocument(){
        // For MOBILE, the document was already stored at construction, so nothing further happens.
        if(plinthOrMobile == QueueManager.PLINTH){
            super.printDocument();
        }
    }

    public void previewDocument(){
        if(plinthOrMobile == QueueManager.PLINTH){
            super.previewDocument();
        }
    }

    private String getUniqueFilename(){
        QueueFilename queueFilename = new QueueFilename("");
        return queueFilename.getFilename();
    }

}
