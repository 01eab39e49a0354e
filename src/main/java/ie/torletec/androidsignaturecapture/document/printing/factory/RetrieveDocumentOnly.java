package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.torletec.androidsignaturecapture.document.utility.QueueManager;

import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

/**
 * Only fetches the stored docket from the repository service; there is no current report.
 */
public class RetrieveDocumentOnly extends PrintDocumentOnly
{
	public RetrieveDocumentOnly(JRPrintServiceExporter service, QueueManager queueManager)
	{
		super(service, queueManager);
	}

	@Override
	protected void processPrintDocument()
	{
		getPrinterJob();
		storePrintDocument();
		getPdfRepositoryInputStream();
	}
}
