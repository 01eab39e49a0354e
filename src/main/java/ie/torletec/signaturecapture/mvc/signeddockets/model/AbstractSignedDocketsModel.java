/*
 * Base model for the signed dockets screen. Table rows come from the DocketStrategy, and view and
 * print look up the row's bean and hand its repository filename to the preview or print helper.
 * Subclasses add email and may replace view and print. setDocketStrategy must be called before any
 * row is read.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.common.BeanTableModel;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.signaturecapture.management.SignatureCaptureManagePreview;
import ie.torletec.signaturecapture.management.SignatureCaptureManagePrint;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.DocketStrategy;

import java.util.Observable;

public abstract class AbstractSignedDocketsModel extends Observable implements SignedDocketsModel{

	private DocketStrategy docketStrategy;
	/**
	 * Each model instance owns its own preview helper, print helper and report.
	 */
	protected SignatureCaptureManagePreview signatureCapturePreview = new SignatureCaptureManagePreview();
	protected SignatureCaptureManagePrint signatureCapturePrint = new SignatureCaptureManagePrint();
    DocumentReport report = new DocumentReport();
	
	
	public void setDocketStrategy(DocketStrategy docketStrategy){
		this.docketStrategy = docketStrategy;
	}
	
	@Override
	public void handleViewDocket(int selectedRow) {
		// selectedRow is the row index in the strategy's table model.
		SignedDocketBean bean = getBeanFromRowId(selectedRow);
		viewDocket(bean.getFilename());
	}

	protected SignedDocketBean getBeanFromRowId(int selectedRow) {
		SignedDocketBean selectedBean = (SignedDocketBean) getBeanTableModel()
				.getBean(selectedRow);
		return selectedBean;
	}
	
	private void viewDocket(String filename) {

		try {
			// Any failure, including one already unchecked, is wrapped with a docket-specific
			// message.
			signatureCapturePreview.previewPdfFile(filename);
		} catch (Exception ex) {
			throw new RuntimeException(
					"Failed to Preview docket from Repository", ex);
		}	
	}
	
	@Override
	public void handlePrintDocket(int selectedRow) {
		SignedDocketBean bean = getBeanFromRowId(selectedRow);
        // Called before printDocket so that report.getJob() is read afterwards.
        report.getDocketPrintService(false);
		printDocket(bean.getFilename());
	}
	
	
	private void printDocket(String filename) {		
		try {
			signatureCapturePrint.printPdfInputStream(filename, report.getJob());
		} catch (Exception ex) {
			throw new RuntimeException("Failed to Print docket from Repository",
					ex);
		}		
	}
	
	@Override
	public BeanTableModel getBeanTableModel(){
		// Throws NullPointerException if no strategy has been set yet.
		return docketStrategy.getBeanTableModel();		
	}
}
