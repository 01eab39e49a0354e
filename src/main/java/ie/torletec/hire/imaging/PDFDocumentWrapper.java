package ie.torletec.hire.imaging;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Prints a scanned document kept as a PDF file.
 */
public class PDFDocumentWrapper
{
	public static void print(File document, PrinterJob pj) throws PrinterException, IOException
	{
		try (PDDocument doc = PDDocument.load(document))
		{
			doc.silentPrint(pj);
		}
	}
}
