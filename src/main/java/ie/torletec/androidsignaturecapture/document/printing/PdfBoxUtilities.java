/*
 * Loads a PDF from an input stream with PDFBox and does one of three things with it. It prints it
 * silently to a given printer job, saves it to a named file, or saves it to a timestamped file in
 * a fixed spool folder and opens that file for preview. PDFBox and printer failures are rethrown
 * as unchecked RuntimeExceptions.
 */
package ie.torletec.androidsignaturecapture.document.printing;

import ie.galrirel.Util;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfBoxUtilities {

    private static final String _TEMP_FOLDER = "C:\\dcs-java\\spooler\\";


    public static void printFromInputStream(InputStream input, PrinterJob pj){
        try (PDDocument doc = PDDocument.load(input)) {
            doc.silentPrint(pj);
        } catch (IOException ex) {
            throw new RuntimeException("Failed to print file ", ex);
        } catch (PrinterException ex) {
            throw new RuntimeException("Failed to print file", ex);
        }
    }

    public static void previewFromInputStream(InputStream input){
        // The file is named after the current time in milliseconds, so each preview writes its own
        // file in the spool folder.
        String filename = _TEMP_FOLDER + new Date().getTime() + ".pdf";
        saveFromInputStream(input, filename);
        Util.open(new File(filename));
    }

    public static void saveFromInputStream(InputStream input, String filename){
        try (PDDocument doc = PDDocument.load(input)) {
            doc.save(filename);
        } catch (IOException ex) {
            throw new RuntimeException("Failed to preview file ", ex);
        } catch (COSVisitorException ex) {
            throw new RuntimeException("Failed To preview file", ex);
        }
    }

}
