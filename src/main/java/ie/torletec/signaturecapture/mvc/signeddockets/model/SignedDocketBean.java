/*
 * Table row for one signed docket: record id, type, reference, description, date and the
 * repository filename that view, print and email use. The QueueManager is set separately and is
 * used only by the POD model. getDocketTypeDescription turns the numeric type into a label for
 * display.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.torletec.androidsignaturecapture.document.utility.QueueManager;

import java.util.Date;

public class SignedDocketBean {
	
	private int sigcapheadId;
	private int docketType;
	private int reference;
	private String description;
	private Date date;
	/**
	 * Repository filename passed to preview, print and the local copy.
	 */
	private String filename;
	/**
	 * Not set by the constructor; it stays null until setQueueManager is called.
	 */
	private QueueManager queueManager;
	
	public SignedDocketBean(int sigcapheadId, int docketType, int reference, String description, Date date, String filename) {

		this.sigcapheadId = sigcapheadId;
		this.docketType = docketType;
		this.reference = reference;
		this.description = description;
		this.date = date;
		this.filename = filename;
		
	}

	public int getDocketType() {
		return docketType;
	}

	
	public void setDocketType(int docketType) {
		this.docketType = docketType;
	}

	/**
	 * Type 1 gives "Contract", 2 gives "Return", and any other value, including 0, gives
	 * "Unknown".
	 */
	public String getDocketTypeDescription(){
		
		if (getDocketType() == 1){
		    return "Contract";
		}
		
		if (getDocketType() == 2){
			return "Return";
		}
		
		return "Unknown";
			
	}
	
	public int getReference() {
		return reference;
	}

	
	public void setReference(int reference) {
		this.reference = reference;
	}

	
	public String getDescription() {
		return description;
	}

	
	public void setDescription(String description) {
		this.description = description;
	}

	
	public Date getDate() {
		return date;
	}

	
	public void setDate(Date date) {
		this.date = date;
	}

	
	public int getSigcapheadId() {
		return sigcapheadId;
	}

	
	public void setSigcapheadId(int sigcapheadId) {
		this.sigcapheadId = sigcapheadId;
	}

	
	public String getFilename() {
		return filename;
	}

	
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public QueueManager getQueueManager() {
		return queueManager;
	}

	public void setQueueManager(QueueManager queueManager) {
		this.queueManager = queueManager;
	}
	
	

}
