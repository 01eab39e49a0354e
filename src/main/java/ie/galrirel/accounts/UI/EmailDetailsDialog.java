/*
 * Collects email details in a modal dialog whose OK button only disposes it, so showMe returns
 * once it closes. The caller then reads getEmailDetails, which copies the fields' current text
 * into an EmailDetails with no setters.
 */
package ie.galrirel.accounts.UI;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Asks for the details of an email: from, subject, text, an attachment for every mail and
 * whether to ask for a read receipt.
 */
public class EmailDetailsDialog extends JDialog
{
	private final JTextField from = new JTextField(30);
	private final JTextField subject = new JTextField(30);
	private final JTextField attachment = new JTextField(30);
	private final JTextArea text = new JTextArea(8, 30);
	private final JCheckBox readReceipt = new JCheckBox("Read receipt");

	public EmailDetailsDialog(Frame owner, String title)
	{
		// The true flag makes the dialog modal, so setVisible in showMe blocks.
		super(owner, title, true);
		// Zero rows means any number of two-column rows: each label beside its field, then the
		// check box beside OK.
		JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel("From"));
		fields.add(from);
		fields.add(new JLabel("Subject"));
		fields.add(subject);
		fields.add(new JLabel("Attachment (file)"));
		fields.add(attachment);
		fields.add(readReceipt);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		fields.add(ok);
		add(fields, BorderLayout.NORTH);
		// With no constraint the text area fills the centre of the default BorderLayout.
		add(new JScrollPane(text));
		// Sized from the preferred sizes: 30-column fields and an 8-row text area.
		pack();
	}

	/**
	 * Shows the dialog and waits until it is closed.
	 */
	public void showMe()
	{
		// Centred on the owner, or on the screen when the owner is null.
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public EmailDetails getEmailDetails()
	{
		// The text goes before the attachment, matching the constructor's order.
		return new EmailDetails(from.getText(), subject.getText(), text.getText(), attachment.getText(), readReceipt.isSelected());
	}

	/**
	 * The details as entered.
	 */
	public static class EmailDetails
	{
		private final String from, subject, emailText, globalAttachment;
		private final boolean readReceipt;

		public EmailDetails(String from, String subject, String emailText, String globalAttachment, boolean readReceipt)
		{
			this.from = from;
			this.subject = subject;
			this.emailText = emailText;
			this.globalAttachment = globalAttachment;
			this.readReceipt = readReceipt;
		}

		public String getFrom()
		{
			return from;
		}

		public String getSubject()
		{
			return subject;
		}

		public String getEmailText()
		{
			return emailText;
		}

		/**
		 * A file sent with every mail, or empty.
		 */
		public String getGlobalAttachment()
		{
			return globalAttachment;
		}

		public boolean isReadReceipt()
		{
			return readReceipt;
		}
	}
}
