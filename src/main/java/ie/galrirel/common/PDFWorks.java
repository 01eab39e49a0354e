package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import java.awt.print.PrinterJob;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFMergerUtility;

/**
 * Joins PDF files and prints them.
 */
public class PDFWorks
{
	/**
	 * Writes the documents, in order, into one file.
	 */
	public static void concat(String destination, String[] documents)
	{
		PDFMergerUtility merger = new PDFMergerUtility();
		for (String document : documents)
		{
			merger.addSource(document);
		}
		merger.setDestinationFileName(destination);
		try
		{
			merger.mergeDocuments();
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
	}

	/**
	 * Prints the file on the default printer.
	 */
	public static void print(String document)
	{
		try (PDDocument doc = PDDocument.load(document))
		{
			doc.silentPrint(PrinterJob.getPrinterJob());
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
	}
}
