/*
 * Holds the user's signed or unsigned choice and relays the signed-document notice from its
 * listener to its own observers. setDocumentHmheadId starts polling for that hire movement, so it
 * must run before stopListenerThreadForSignedDocument, which otherwise has no listener to stop.
 */
package ie.torletec.androidsignaturecapture.ui.signedunsigneddialog;

import ie.torletec.androidsignaturecapture.document.printing.PrintDocumentFromService;
import ie.torletec.androidsignaturecapture.document.utility.ListenForSignedDocument;

import java.util.Observable;
import java.util.Observer;

public class SignedUnsignedModel extends Observable implements Observer{
	private int hmheadId = 0;
	private PrintDocumentFromService printDocument;
	private ListenForSignedDocument listenForSignedDocument;
	/**
	 * Stays true until setSigned is called.
	 */
	private boolean signed = true;
	
	
	public void setDocumentHmheadId(int hmheadId){
		this.hmheadId = hmheadId;
		// Each call builds and starts a new listener for the given id.
		startListenerThreadForSignedDocument();
	}
	
	private void startListenerThreadForSignedDocument() {
		listenForSignedDocument = new ListenForSignedDocument(hmheadId);
		listenForSignedDocument.addObserver(this);
		listenForSignedDocument.listenForSigCapTableChange();
	}
	
	public void stopListenerThreadForSignedDocument() {
		listenForSignedDocument.stopListeningForSigCapTableChange();
	}
	
	@Override
	public void update(Observable o, Object arg) {
		setChanged();
		notifyObservers();
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}
}
