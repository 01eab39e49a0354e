package ie.torletec.hire.jobcard.report;

import java.awt.print.PrinterJob;

import javax.print.PrintService;

/**
 * The printer dockets go to: the default printer.
 */
public class PrintServiceFactory
{
	public static PrintService getDocketPrintService(boolean choose)
	{
		return PrinterJob.getPrinterJob().getPrintService();
	}
}
