/*
 * Defers signature capture and storage until the first print or preview. At construction it only
 * asks, if configured, whether the document is being signed now. The first print or preview
 * collects signatures into the report parameters and refills the report onto the shared exporter.
 * It then stores the resulting PDF in the repository under a new name and records the queue entry.
 * For documents signed later (MOBILE), the report is stored without signatures and is neither
 * printed nor previewed.
 */
package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.androidsignaturecapture.document.storage.StoreDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.QueueFilename;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.signaturecapture.management.SignatureCaptureManagePrint;
import ie.torletec.signaturecapture.management.SignatureCaptureManagement;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

/**
 * Uses a dialog to capture a signature and storing of document is silent.
 */
public class JavaBasedSimpleStoreAndPrintDocument extends AbstractPrintDocument implements PrintDocument {

    /**
     * Empty until the document has been stored; a non-empty value shows that capture and storage
     * have already run.
     */
    private String filename = "";

    public JavaBasedSimpleStoreAndPrintDocument(JRPrintServiceExporter service, QueueManager queueManager){
        super(service, queueManager);
    }

    @Override
    void storePrintDocument() {
        // Runs inside the base constructor, so it only sets plinthOrMobile; the report data is not
        // yet available.
        showNowLaterPrompt();
    }

    private void captureSimpleSignature() throws JRException {
        // For documents signed later, the report is stored without signatures.
        if(plinthOrMobile == QueueManager.MOBILE)
            return;
        SignatureCaptureManagement signatureCapture = new SignatureCaptureManagePrint();
        assignSignatures(signatureCapture);

        // Must come before storeDocumentUsingService. That method renders the local stream again
        // from the exporter, so it picks up the refilled report with the signatures.
        resetJasperPrintInJasperService();
    }

    private void assignSignatures(SignatureCaptureManagement signatureCapture){
        // Cleared first so signatures from an earlier capture are not reused.
        signatureCapture.clearSignatures();
        signatureCapture.getSignatures(customer);
        setSignatureParameterValues(signatureCapture);
    }

    private void setSignatureParameterValues(SignatureCaptureManagement signatureCapture){
        // Needs setJasperReportData to have supplied a non-null, writable parameters map. Without
        // a customer contact, CustomerContactName keeps whatever value it already had.
        parameters.put("Signature1", signatureCapture.getSignature1());
        parameters.put("Signature2", signatureCapture.getSignature2());
        if(signatureCapture.getCustomerContact() != null)
            parameters.put("CustomerContactName", signatureCapture.getCustomerContact().getNam());
    }

    /**
     * Store the document in the central repository.
     */
    private void storeDocumentUsingService(){
        getPdfLocalInputStream();
        filename = getUniqueFilename();
        StoreDocumentUsingService storeDocumentService = new StoreDocumentUsingService(filename, inputStream);
        storeDocumentService.storeDocument();
    }

    /**
     * Save the sigcap_queue row.
     */
    private void saveSignatureCapture(){
        try {
            saveSignatureCaptureDao();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save sigcap_queue row", ex);
        }
    }

    /**
     * Set the stored filename then save.
     * @throws JDataUserException
     */
    private void saveSignatureCaptureDao() throws JDataUserException{
        // The filename is set before saving, so the queue row refers to the stored document
        // together with the plinthOrMobile mode.
        queueManager.setSigCaptureQueueFilename(filename);
        queueManager.saveQueueEntry(plinthOrMobile);
    }

    public void printDocument(){
        storeDocumentClientSide();

        // For MOBILE, this call only stores the document.
        if(plinthOrMobile == QueueManager.PLINTH)
            super.printDocument();
    }

    public void previewDocument(){
        storeDocumentClientSide();

        if(plinthOrMobile == QueueManager.PLINTH)
            super.previewDocument();
    }

    private void storeDocumentClientSide(){
        try {
            storeDocumentClientSideProcess();
        } catch (JRException ex) {
            throw new RuntimeException("Failed to generate new jasper report with signatures", ex);
        }
    }

    private void storeDocumentClientSideProcess() throws JRException {
        // Signed and stored once: a print after a preview uses the same copy.
        if (filename.isEmpty()) {
            captureSimpleSignature();
            storeDocumentUsingService();
            saveSignatureCapture();
        }
        // Runs on every call. The signed flag is never set in this class, so any repository fetch
        // returns the unsigned copy.
        refreshInputStreams();
    }

    private String getUniqueFilename(){
        QueueFilename queueFilename = new QueueFilename("");
        return queueFilename.getFilename();
    }

    public void resetJasperPrintInJasperService() throws JRException{
        // Fills the report from the values given to setJasperReportData, including the newly added
        // signature parameters.
        JasperPrint print = JasperFillManager.fillReport(jasperReport, parameters, jrRS);
        service.setParameter( JRPrintServiceExporterParameter.JASPER_PRINT, print );
    }
}
