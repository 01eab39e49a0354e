/*
 * Modal dialog that asks whether to print the signed or unsigned copy of a hire movement's
 * document. Constructing it starts the model polling. The signed button stays disabled until the
 * model reports a signed queue row. Either button stores the choice in the model and disposes the
 * dialog, and dispose stops the polling.
 */
package ie.torletec.androidsignaturecapture.ui.signedunsigneddialog;

import ie.galrirel.common.DCSDialog;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.WindowConstants;

public class SignedUnsignedDialog extends DCSDialog implements Observer{
	SignedUnsignedModel model = new SignedUnsignedModel();
	int hmheadId = 0;
	private JButton btnSignedDocumentPrint;
	private JButton btnUnsignedDocumentPrint;

	public SignedUnsignedDialog(int hmheadId) {
		// The buttons are built before init starts polling, because update enables a button that
		// must already exist.
		initComponents();
		this.hmheadId = hmheadId;
		init();
	}

	private void init() {
		model.addObserver(this);
		model.setDocumentHmheadId(hmheadId);
		pack();
	}

	private void initComponents() {
		btnSignedDocumentPrint = new JButton();
		btnUnsignedDocumentPrint = new JButton();

		// The window's close control does nothing, so the dialog closes only through one of the
		// two buttons or a direct dispose call.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("Print Document");
		setModal(true);
		getContentPane().setLayout(new FlowLayout());

		btnSignedDocumentPrint.setText("Print Signed Document");
		btnSignedDocumentPrint.setEnabled(false);
		btnSignedDocumentPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnSignedDocumentPrintActionPerformed(evt);
			}
		});
		getContentPane().add(btnSignedDocumentPrint);

		btnUnsignedDocumentPrint.setText("Print Unsigned Document");
		btnUnsignedDocumentPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnUnsignedDocumentPrintActionPerformed(evt);
			}
		});
		getContentPane().add(btnUnsignedDocumentPrint);

		pack();
	}

	/**
	 * Records the choice before dispose, so it is set by the time polling stops and the dialog
	 * closes.
	 */
	private void btnSignedDocumentPrintActionPerformed(ActionEvent evt) {
		model.setSigned(true);
		dispose();
	}

	private void btnUnsignedDocumentPrintActionPerformed(ActionEvent evt) {
		model.setSigned(false);
		dispose();
	}

	/**
	 * The model's polling stops when the dialog closes.
	 */
	@Override
	public void dispose() {
		model.stopListenerThreadForSignedDocument();
		super.dispose();
	}

	/**
	 * Called when the model relays the signed notice, on the Swing timer's event thread.
	 */
	public void update(Observable o, Object arg) {
		enableSignedDocumentButton();
	}

	private void enableSignedDocumentButton() {
		btnSignedDocumentPrint.setEnabled(true);
	}

	/**
	 * isSigned defaults to true, so a dialog disposed without a button press reports signed.
	 */
	public SignedUnsignedModel getModel() {
		return model;
	}
}
