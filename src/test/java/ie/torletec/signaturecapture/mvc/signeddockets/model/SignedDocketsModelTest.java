/*
 * Tests the signed dockets list and emailing for invoice 9001 against the two model kinds the
 * factory picks by the pod_in_use setting: "N" gives the share model and "Y" the Android one.
 * Movements are seeded for contracts 901 and 902, and dockets are stored for two of them: contract
 * docket 901 and return 5902. Each mail test first places a PDF marked "J5902" in that model's
 * storage. listAndMail then answers the email dialog, mails row 1 and reads the message back from
 * GreenMail.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.TestDatabase;
import ie.galrirel.accounts.UI.EmailDetailsDialog;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.BeanTableModel;
import ie.torletec.androidsignaturecapture.document.storage.StoreDocumentUsingService;
import ie.torletec.signaturecapture.jcifs.JcifsUtilities;

import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.xml.ws.Endpoint;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import stubs.repository.DocumentRepositoryStandIn;

/**
 * Invoice 9001's contracts: 901 with its contract docket stored, 902 with only its first return's.
 */
class SignedDocketsModelTest
{
	/**
	 * An in-process SMTP server on a free port; model writes its port into smtp_host before each
	 * model is built.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	@BeforeAll
	static void data()
	{
		TestDatabase.connect();
		// These rows are inserted once for the class, and each test reads them without changing
		// them.
		TestDatabase.sql("insert into cust (depot, cod, nam, accounts_email) values (7, 'J100', 'Murphy', 'acc@murphy.ie')",
				"insert into sledger (ser, location, cod, ref, doc_type) values (9001, 7, 'J100', 9001, 'IN'), (9002, 7, 'J100', 9002, 'IN')",
				"insert into ihead (location, ref, doc_type, cust) values (7, 9001, 'IN', 'J100')",
				"insert into invdetails (location, ref, doc_type, line, cust, contract) values (7, 9001, 'IN', 1, 'J100', 901), (7, 9001, 'IN', 2, 'J100', 902), (7, 9001, 'IN', 3, 'J100', 902)",
				"insert into hmhead (id, location, contract, doc_number, doc_type, dat) values (9901, 7, 901, 901, 1, '2026-12-01'), (9902, 7, 902, 902, 1, '2026-12-02'), (9903, 7, 902, 5902, 2, '2026-12-03'), (9904, 7, 902, 5903, 2, '2026-12-04')",
				"insert into sigcaphead (depot, cust, doc_number, doc_type, filename) values (7, 'J100', 901, 1, 'j901.pdf'), (7, 'J100', 5902, 2, 'j5902.pdf')",
				"insert into sigcap_queue (hire_movement_id, status, filename) values (9901, 1, 'j901.pdf'), (9903, 1, 'j5902.pdf')");
	}

	@Test
	void shareModelListsAndMails() throws Exception
	{
		// Puts the PDF on the share under the file name sigcaphead records for return 5902.
		new JcifsUtilities().savePdfFileToRepository(pdf(), "j5902.pdf");
		listAndMail("N", CustomerSignedDocketsModel.class);
	}

	@Test
	void podModelListsAndMails() throws Exception
	{
		Endpoint service = Endpoint.publish(Configuration.retrieve().getValue("repositoryServiceUrl"), new DocumentRepositoryStandIn(Files.createTempDirectory("repo").toFile()));
		try
		{
			new StoreDocumentUsingService("j5902.pdf", new FileInputStream(pdf())).storeDocument();
			listAndMail("Y", CustomerSignedDocketsAndroidModel.class);
		}
		finally
		{
			service.stop();
		}
	}

	@Test
	void rules()
	{
		for (String pod : new String[] { "N", "Y" })
		{
			// Sledger 9002 has no invoice header or lines, so there is nothing to list.
			assertEquals(0, model(pod, 9002).getBeanTableModel().getRowCount(), "no invoice");
			BeanTableModel table = model(pod, 9001).getBeanTableModel();
			// Of the four movements only 901 and 5902 have a sigcaphead row, so two rows remain.
			assertEquals(2, table.getRowCount(), "movements without a stored docket left out");
			// Column 0 gives the docket type and column 1 its number: row 0 is contract 901 and
			// row 1 return 5902.
			assertEquals("Contract 901 Return 5902", table.getValueAt(0, 0) + " " + table.getValueAt(0, 1) + " " + table.getValueAt(1, 0) + " " + table.getValueAt(1, 1));
		}
		// A docket type of 3 has no description and shows as "Unknown".
		assertEquals("Unknown", new SignedDocketBean(0, 3, 0, null, null, null).getDocketTypeDescription());
	}

	private SignedDocketsModel model(String pod, int ser)
	{
		// Both keys are deleted and inserted again, so each call can switch the pod setting, and
		// smtp_host always points at this run's GreenMail port.
		TestDatabase.sql("delete from system_config where key in ('pod_in_use', 'smtp_host')", "insert into system_config values ('pod_in_use', '" + pod + "'), ('smtp_host', '127.0.0.1:" + mail.getSmtp().getPort() + "')");
		return SignedDocketsModelFactory.getSignedDocketsModel(Sledger.findbyPK(ser));
	}

	private void listAndMail(String pod, Class type) throws Exception
	{
		SignedDocketsModel model = model(pod, 9001);
		assertEquals(type, model.getClass());
		// the user enters the sender and presses OK
		new Timer(100, e -> {
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof EmailDetailsDialog)
				{
					Container fields = (Container) ((JDialog) w).getContentPane().getComponent(0);
					((JTextField) fields.getComponent(1)).setText("office@plant.ie");
					((JButton) fields.getComponent(7)).doClick();
					((Timer) e.getSource()).stop();
				}
			}
		}).start();
		// Row 1 is return 5902, so the attachment must be the J5902 PDF.
		model.handleEmailDocket(1);
		// The received message is parsed again into a MimeMessage so its parts can be read: the
		// recipient, then body part 1, the PDF.
		MimeMessage sent = new MimeMessage(null, new ByteArrayInputStream(GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[0]).getBytes()));
		assertEquals("acc@murphy.ie", sent.getAllRecipients()[0].toString());
		assertTrue(new PDFTextStripper().getText(PDDocument.load(((Multipart) sent.getContent()).getBodyPart(1).getInputStream())).contains("J5902"));
	}

	/**
	 * Builds a one-page PDF whose text "J5902" is searched for in the mailed attachment.
	 */
	private static File pdf() throws Exception
	{
		PDDocument doc = new PDDocument();
		PDPage page = new PDPage();
		doc.addPage(page);
		PDPageContentStream text = new PDPageContentStream(doc, page);
		text.beginText();
		text.setFont(PDType1Font.HELVETICA, 12);
		text.drawString("J5902");
		text.endText();
		text.close();
		File file = File.createTempFile("j5902", ".pdf");
		doc.save(file.getPath());
		doc.close();
		return file;
	}
}
