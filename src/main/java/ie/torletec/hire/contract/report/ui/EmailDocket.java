/*
 * Collects docket file names, then email() finds the mail host and asks the user for sender,
 * subject, text and options in a dialog. It sends one message, carrying the dialog's attachment
 * plus every collected file, to the customer's accounts address.
 */
package ie.torletec.hire.contract.report.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.DCSJavaMail;

import java.util.ArrayList;
import java.util.List;

/**
 * Mails dockets to the customer's accounts address with the details the user enters.
 */
public class EmailDocket
{
	private Customer customer;
	private List<String> attachments = new ArrayList<String>();

	public EmailDocket(Customer customer)
	{
		this.customer = customer;
	}

	public void addAttachment(String fileName)
	{
		attachments.add(fileName);
	}

	public void email()
	{
		String host = DCSJavaMail.getHostIPAddress();
		// With no mail host the user is told, and no dialog is shown and nothing is sent.
		if (host == null)
		{
			Messages.error("No email server set up");
			return;
		}
		EmailDetailsDialog dlg = new EmailDetailsDialog(Helper.getMasterFrame(), "Email docket to " + customer.getNam());
		dlg.showMe();
		EmailDetailsDialog.EmailDetails details = dlg.getEmailDetails();
		DCSJavaMail mail = new DCSJavaMail(host);
		mail.setFrom(details.getFrom());
		mail.setSenderID(details.getFrom());
		mail.setSubject(details.getSubject());
		mail.setText(details.getEmailText());
		mail.addAttachment(details.getGlobalAttachment());
		for (String fileName : attachments)
		{
			mail.addAttachment(fileName);
		}
		if (details.isReadReceipt())
		{
			// The read receipt goes back to the sender's own address.
			mail.setReadReceipt(details.getFrom());
		}
		mail.addTo(customer.getAccountsEmail());
		try
		{
			mail.sendMail();
		}
		catch (Exception ex)
		{
			// Any send failure becomes unchecked, naming the recipient and keeping the cause.
			throw new RuntimeException("Failed to email docket to " + customer.getAccountsEmail(), ex);
		}
	}
}
