/*
 * Polls the hire movement's queue row every two seconds on a Swing timer and tells its own
 * observers once the row's status counts as signed. On each tick the inner listener does the
 * lookup and notifies this object. update then stops the timer before passing the news on. A timer
 * is created only on the first listen call, so once stopped it is not started again by this class.
 */
package ie.torletec.androidsignaturecapture.document.utility;

import ie.torletec.dao.SigcapQueueDao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Timer;

public class ListenForSignedDocument extends Observable implements Observer{
	private int hmheadId = 0;
	private Timer documentSignedTimer;
	
	public ListenForSignedDocument(int hmheadId){
		this.hmheadId = hmheadId;
	}
	
	public void listenForSigCapTableChange(){
		setupTimer(2000);
	}
	
	private void setupTimer(int milleseconds){
		if (documentSignedTimer == null) {
			DocumentSignedActionListener documentSignedListener = new DocumentSignedActionListener();
			documentSignedListener.addObserver(this);
			documentSignedTimer = new Timer(milleseconds, documentSignedListener);
			documentSignedTimer.start();
		}
	}
	
	public void stopListeningForSigCapTableChange(){
		documentSignedTimer.stop();
	}
	
	public void update(Observable o, Object arg) {
		documentSignedTimer.stop();
		setChanged();
		notifyObservers();
	}
	
	private boolean signedStatus(int status){
		// Status codes 2, 3 and 4 all count as signed; any other value leaves the timer polling.
		if (status == 2 || status == 3 || status == 4) {
			return true;
		}
		return false;
	}
	
	private class DocumentSignedActionListener extends Observable implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			QueueManager queueManager = QueueManagerFactory.createQueueManager(hmheadId);
			if (queueManager.archivedReportExists()) {
				SigcapQueueDao queue = queueManager.getSigCaptureQueue();
				if(signedStatus(queue.getStatus())){
					setChanged();
					notifyObservers();
				}
			}
		}
	}
	
	
	@Override
	protected void finalize() throws Throwable {
		try{
			documentSignedTimer.stop();
		}finally{
			super.finalize();
		}
	}
}
