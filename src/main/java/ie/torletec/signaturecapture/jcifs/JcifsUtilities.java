/*
 * Moves PDFs between local files and an SMB share through jcifs streams, every repository path
 * being the configured base URL with the file name appended. Each method wraps I/O failures in
 * RuntimeException, and the copying methods close both of their streams through
 * try-with-resources.
 */
package ie.torletec.signaturecapture.jcifs;

import ie.galrirel.JData.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

/**
 * Copies docket PDFs to and from the repository share, whose smb URL is the config.ini setting
 * sambaRepositoryUrl (e.g. smb://guest:@127.0.0.1:1445/repo/).
 */
public class JcifsUtilities
{
	private SmbFile getRepositoryFile(String filename) throws IOException
	{
		// Plain concatenation, so the base URL must end with '/'; the setting is read afresh on
		// every call.
		return new SmbFile(Configuration.retrieve().getValue("sambaRepositoryUrl") + filename);
	}

	public void savePdfFileToRepository(File file, String filename)
	{
		try (InputStream in = new FileInputStream(file); OutputStream out = new SmbFileOutputStream(getRepositoryFile(filename)))
		{
			in.transferTo(out);
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Failed to copy " + file + " to the repository", ex);
		}
	}

	public InputStream getPdfFileInputStream(String filename)
	{
		try
		{
			// The caller owns the returned stream and must close it.
			return new SmbFileInputStream(getRepositoryFile(filename));
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Failed to read " + filename + " from the repository", ex);
		}
	}

	/**
	 * A copy of the repository file in the temporary folder, under the given local name.
	 */
	public File getPdfFileFromRepository(String pdfFile, String filename)
	{
		return savePdfFileFromRepositoryToLocalFilesystem(pdfFile, System.getProperty("java.io.tmpdir") + File.separator + filename);
	}

	public File savePdfFileFromRepositoryToLocalFilesystem(String sourcePDF, String destPDF)
	{
		File dest = new File(destPDF);
		// An existing file at destPDF is overwritten; a failure opening the share throws from
		// getPdfFileInputStream before the local file is created.
		try (InputStream in = getPdfFileInputStream(sourcePDF); OutputStream out = new FileOutputStream(dest))
		{
			in.transferTo(out);
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Failed to copy " + sourcePDF + " from the repository", ex);
		}
		return dest;
	}
}
