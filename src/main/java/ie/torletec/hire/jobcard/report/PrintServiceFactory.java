package ie.torletec.hire.jobcard.report;

import java.awt.print.PrinterJob;

import javax.print.PrintService;

/**
 * The printer dockets go to: the default printer, or the one the user picks when asked.
 */
public class PrintServiceFactory
{
	public static PrintService getDocketPrintService(boolean choose)
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		if (choose && !job.printDialog())
		{
			return null;
		}
		return job.getPrintService();
	}
}
