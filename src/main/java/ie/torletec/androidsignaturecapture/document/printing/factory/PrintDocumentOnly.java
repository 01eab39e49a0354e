package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.dao.SigcapQueueDao;

import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

/**
 * Prints the docket already stored for the hire movement: the signed copy once the device has
 * signed it, else the stored one.
 */
public class PrintDocumentOnly extends AbstractPrintDocument implements PrintDocument
{
	public PrintDocumentOnly(JRPrintServiceExporter service, QueueManager queueManager)
	{
		super(service, queueManager);
	}

	@Override
	void storePrintDocument()
	{
		signed = queueManager.getSigCaptureQueue().getStatus() > SigcapQueueDao.SIGNED;
	}
}
