/*
 * Builds a MIME mail with a text body and file attachments and sends it through an SMTP server.
 * The constructor puts the host, and the port when the argument has a colon, into the session
 * properties. The setters, addTo and addAttachment fill fields, and sendMail comes last, building
 * the message from them. getHostIPAddress reads the configured host for callers to pass to the
 * constructor.
 */
package ie.galrirel.common;

import ie.galrirel.accounts.common.SystemConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * A mail with attachments, sent through an SMTP server (host or host:port).
 */
public class DCSJavaMail
{
	private final Properties props = new Properties();
	private String from, senderID, subject, text, readReceipt;
	private final List<String> to = new ArrayList<>();
	private final List<String> attachments = new ArrayList<>();

	public DCSJavaMail(String host)
	{
		// For smtphost:25 this gives host smtphost and port 25; anything after a second colon is
		// ignored.
		String[] hostPort = host.split(":");
		props.put("mail.smtp.host", hostPort[0]);
		if (hostPort.length > 1)
		{
			props.put("mail.smtp.port", hostPort[1]);
		}
	}

	/**
	 * The company's SMTP server (setting smtp_host), or null when none is set up.
	 */
	public static String getHostIPAddress()
	{
		String host = SystemConfiguration.getValue("smtp_host");
		// A missing or blank setting gives null, otherwise the trimmed value.
		return host == null || host.trim().isEmpty() ? null : host.trim();
	}

	public void setFrom(String from)
	{
		this.from = from;
	}

	public void setSenderID(String senderID)
	{
		this.senderID = senderID;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Asks for a read receipt to this address.
	 */
	public void setReadReceipt(String address)
	{
		this.readReceipt = address;
	}

	public void addTo(String address)
	{
		to.add(address);
	}

	/**
	 * Attaches the file; an empty name attaches nothing.
	 */
	public void addAttachment(String fileName)
	{
		if (fileName != null && !fileName.trim().isEmpty())
		{
			attachments.add(fileName);
		}
	}

	public void sendMail() throws MessagingException, java.io.IOException
	{
		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(from));
		msg.setSender(new InternetAddress(senderID));
		for (String address : to)
		{
			msg.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
		}
		// The receipt header is added only when an address was set.
		if (readReceipt != null)
		{
			msg.setHeader("Disposition-Notification-To", readReceipt);
		}
		msg.setSubject(subject);
		msg.setSentDate(new Date());
		MimeMultipart content = new MimeMultipart();
		MimeBodyPart body = new MimeBodyPart();
		body.setText(text);
		content.addBodyPart(body);
		for (String fileName : attachments)
		{
			MimeBodyPart part = new MimeBodyPart();
			part.attachFile(new File(fileName));
			// Keeps only the name after the last / or \: for c:\out\st.pdf it is st.pdf; with
			// neither, lastIndexOf gives -1 and the whole name stays.
			part.setFileName(fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1));
			content.addBodyPart(part);
		}
		msg.setContent(content);
		Transport.send(msg);
	}
}
