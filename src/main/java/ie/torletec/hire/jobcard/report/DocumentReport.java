/*
 * Holds one printer job, created with the object. getDocketPrintService gets the docket printer
 * from PrintServiceFactory, points the job at it and returns it; call it before printing through
 * getJob.
 */
package ie.torletec.hire.jobcard.report;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintService;

/**
 * A document's print job, set to the docket printer.
 */
public class DocumentReport
{
	private PrinterJob job = PrinterJob.getPrinterJob();

	public PrintService getDocketPrintService(boolean choose)
	{
		PrintService ps = PrintServiceFactory.getDocketPrintService(choose);
		try
		{
			job.setPrintService(ps);
		}
		catch (PrinterException ex)
		{
			throw new RuntimeException("No docket printer", ex);
		}
		return ps;
	}

	public PrinterJob getJob()
	{
		return job;
	}
}
