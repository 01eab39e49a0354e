/*
 * Builds a path for a new PDF from the configured repositoryServiceBaseDir, the caller's unique
 * part and a millisecond timestamp, joined with backslashes.
 */
package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.Configuration;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QueueFilename {
	private String REPOSITORYBASE = "/data/shared/sigcaptureRepo/";
	private String uniqueFilePart = "";
	
	public QueueFilename(String uniqueFilePart){
		this.uniqueFilePart = uniqueFilePart;
	}
	
	public String getFilename(){
		String filename = getRepositoryBase() + "\\" + uniqueFilePart + "\\" + getTimestampPdfFilename();
		return filename;
	}
	
	private String getTimestampPdfFilename(){
		// Gives seventeen digits followed by .pdf; two calls within the same millisecond produce
		// the same name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date now = new Date();
		String filename = format.format(now) + ".pdf";
		return filename;
	}
	
	private String getRepositoryBase() {
		Configuration conf = Configuration.retrieve();
		String repositoryServiceBaseDir = conf.getValue("repositoryServiceBaseDir");
		return validateRepositoryServiceBaseDir(repositoryServiceBaseDir);
	}
	
	private String validateRepositoryServiceBaseDir(String repositoryServiceBaseDir) {
		// An empty setting throws at each call, so no filename is built without a configured base
		// directory.
		if (repositoryServiceBaseDir.equals("")) {
			throw new RuntimeException("No repository Service Base Dir has been setup for Signature Capture ");
		}
		return repositoryServiceBaseDir;
	}
}
