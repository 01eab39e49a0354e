/*
 * Tests the proof-of-delivery document classes against a document repository web service published
 * on a free local port and the sigcap_queue table. publish() writes pod.ini, a copy of config.ini
 * whose repository URL points at that service. setUp loads pod.ini after TestDatabase.connect, so
 * its settings win. Dockets are filled from Docket.jrxml with a single text parameter and sent to
 * a PostScript stream service that writes to memory, so no printer is used. Saved documents are
 * read back as PDF text to show which docket each path chose.
 */
package ie.torletec.androidsignaturecapture.document;

import static org.junit.jupiter.api.Assertions.*;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.TestDatabase;
import ie.torletec.androidsignaturecapture.document.printing.factory.*;
import ie.torletec.androidsignaturecapture.document.utility.*;
import ie.torletec.androidsignaturecapture.ui.signedunsigneddialog.SignedUnsignedDialog;
import ie.torletec.dao.SigcapQueueDao;

import java.awt.*;
import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.print.StreamPrintServiceFactory;
import javax.swing.*;

import net.sf.jasperreports.engine.*;
import net.sf.jasperreports.engine.export.*;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import stubs.repository.DocumentRepositoryStandIn;

class PODManagerTest
{
	@TempDir
	static File dir;

	@BeforeAll
	static void publish() throws IOException
	{
		int port;
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		DocumentRepositoryStandIn.publish(port, new File(dir, "repo"));
		// Blanks the existing repositoryServiceUrl line, so pod.ini holds only the local URL that
		// is put first.
		Files.writeString(dir.toPath().resolve("pod.ini"), "repositoryServiceUrl=http://127.0.0.1:" + port + "/repository\n" + Files.readString(Path.of("config.ini")).replaceAll("repositoryServiceUrl=.*", ""));
	}

	@BeforeEach
	void setUp()
	{
		TestDatabase.connect();
		// Must follow connect, which loads config.ini, so the repository URL from pod.ini replaces
		// it.
		Configuration.create(new File(dir, "pod.ini").getPath());
		// Removing signature_capture leaves each test in the default mode unless it inserts the
		// key itself.
		TestDatabase.sql("truncate sigcap_queue restart identity", "delete from system_config where key = 'signature_capture'", "insert into depot values (1, 'Main') on conflict do nothing");
	}

	static JRPrintServiceExporter docket(String text) throws JRException
	{
		HashMap p = new HashMap();
		p.put("Docket", text);
		JRPrintServiceExporter ex = new JRPrintServiceExporter();
		ex.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, JasperFillManager.fillReport(JasperCompileManager.compileReport(PODManagerTest.class.getResourceAsStream("/ie/torletec/androidsignaturecapture/Docket.jrxml")), p, new JREmptyDataSource()));
		// The print service writes PostScript into a byte array that is thrown away.
		ex.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, "application/postscript")[0].getPrintService(new ByteArrayOutputStream()));
		return ex;
	}

	static void pdf(String text, String path) throws JRException
	{
		// Exports the docket's filled report as a PDF file, which is how the tests put stored
		// copies into the repository.
		JasperExportManager.exportReportToPdfFile((JasperPrint) docket(text).getParameter(JRPrintServiceExporterParameter.JASPER_PRINT), path);
	}

	static String saved(PrintDocument doc) throws IOException
	{
		doc.saveDocument(dir + "/saved.pdf");
		return text();
	}

	static String repo(String prefix)
	{
		// Builds the repository path from the file name in hire movement 11's queue row.
		// Backslashes become slashes first, so getName keeps only the last part.
		return dir + "/repo/" + prefix + new File(SigcapQueueDao.findbyHireMovement(11).getFilename().replace('\\', '/')).getName();
	}

	static String text() throws IOException
	{
		try (PDDocument d = PDDocument.load(dir + "/saved.pdf"))
		{
			return new PDFTextStripper().getText(d).trim();
		}
	}

	static JButton button(Container c, String text)
	{
		for (Component k : c.getComponents())
		{
			// Searches depth first and returns the first button with exactly this text, or null.
			JButton b = k instanceof JButton && ((JButton) k).getText().equals(text) ? (JButton) k : k instanceof Container ? button((Container) k, text) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void saveStoresAndQueuesTheDocketThenSavesTheSignedCopy() throws Exception
	{
		// Plays the user: the thread waits for the signed-document button to show and checks that
		// it starts disabled. It then puts a signed copy in the repository, sets the queue status
		// to 3, waits until the button is enabled, and clicks it.
		new Thread(() -> {
			try
			{
				JButton signed = null;
				while (signed == null || !signed.isShowing())
				{
					Thread.sleep(200);
					for (Window w : Window.getWindows())
						signed = signed != null ? signed : button(w, "Print Signed Document");
				}
				assertFalse(signed.isEnabled());
				pdf("signed copy", repo("signed-"));
				TestDatabase.sql("update sigcap_queue set status = 3");
				while (!signed.isEnabled())
					Thread.sleep(200);
				SwingUtilities.invokeLater(signed::doClick);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}).start();
		PODManager pod = new PODManager(11, docket("HM11"));
		// Blocks until the signed copy is printed, so the test's time limit guards against the
		// helper thread never clicking.
		pod.processSaveRequest(dir + "/saved.pdf");
		// The saved file must be the signed copy from the repository, not the docket passed in.
		assertEquals("Docket signed copy", text());
		SigcapQueueDao row = SigcapQueueDao.findbyHireMovement(11);
		// The unsigned docket was stored in the repository under the queue row's filename, and the
		// row keeps device_id null and depot 1.
		assertTrue(new File(repo("")).isFile());
		assertNull(row.getRow().getColumnValue("device_id"));
		assertEquals(1, row.getRow().getInt("depot"));
	}

	@Test
	void closingTheSignedUnsignedDialogStopsItsPolling() throws Exception
	{
		TestDatabase.sql("insert into sigcap_queue (hire_movement_id, status, filename) values (51, 1, 'x.pdf')");
		SignedUnsignedDialog[] dlg = new SignedUnsignedDialog[1];
		SwingUtilities.invokeAndWait(() -> dlg[0] = new SignedUnsignedDialog(51));
		int[] told = { 0 };
		dlg[0].getModel().addObserver((o, arg) -> told[0]++);
		// Clicking the unsigned button closes the dialog. A status change after that must reach no
		// observer within 3 s.
		SwingUtilities.invokeAndWait(button(dlg[0], "Print Unsigned Document")::doClick);
		TestDatabase.sql("update sigcap_queue set status = 2");
		Thread.sleep(3000);
		assertEquals(0, told[0], "no polling after the dialog closed");
	}

	@Test
	void factoryChoosesByModeAndRow() throws Exception
	{
		JRPrintServiceExporter current = docket("current");
		pdf("stored", dir + "/repo/s.pdf");
		// The filename has a backslash path, which the repository lookup reduces to s.pdf.
		TestDatabase.sql("insert into sigcap_queue (hire_movement_id, status, filename) values (21, 1, 'base\\\\s.pdf')", "insert into system_config values ('signature_capture', '1')");
		PrintDocumentFactory noRow = new PrintDocumentFactory(current, QueueManagerFactory.createQueueManager(22));
		// Hire movement 22 has no queue row, so either mode gives the simple store-and-print
		// document.
		assertEquals(JavaBasedSimpleStoreAndPrintDocument.class, noRow.createPrintDocument(0).getClass());
		assertEquals(JavaBasedSimpleStoreAndPrintDocument.class, noRow.createPrintDocument(1).getClass());

		PrintDocumentFactory row = new PrintDocumentFactory(current, QueueManagerFactory.createQueueManager(21));
		// With a queue row, fetching or retrieving gives the stored docket, while
		// ALWAYSPRINTCURRENTDOCUMENT gives the one passed in.
		PrintDocument fetched = row.createPrintDocument(PODManager.FETCHEXISTINGDOCUMENT);
		assertEquals(PrintDocumentOnly.class, fetched.getClass());
		assertEquals("Docket stored", saved(fetched));
		assertEquals("Docket stored", saved(row.createPrintDocument(PrintDocumentFactory.RETRIEVEDOCUMENTONLY)));
		PrintDocument printed = row.createPrintDocument(PODManager.ALWAYSPRINTCURRENTDOCUMENT);
		assertEquals(PrintCurrentDocument.class, printed.getClass());
		assertEquals("Docket current", saved(printed));
	}

	@Test
	void queueStatusByTypeAndOneRowPerHireMovement() throws Exception
	{
		QueueManager plinth = new JavaClientQueueManager(31);
		plinth.setSigCaptureQueueFilename("a.pdf");
		plinth.saveQueueEntry(QueueManager.PLINTH);
		QueueManager mobile = new JavaClientQueueManager(32);
		mobile.saveQueueEntry(QueueManager.MOBILE);
		// A plinth entry is saved as signed, and a mobile one as awaiting signing.
		assertEquals(SigcapQueueDao.SIGNED, plinth.getSigCaptureQueue().getStatus());
		assertEquals(SigcapQueueDao.AWAITING_SIGNING, mobile.getSigCaptureQueue().getStatus());

		// A second save for movement 31 keeps the single row, with its first filename and status.
		QueueManager again = new JavaClientQueueManager(31);
		again.setSigCaptureQueueFilename("b.pdf");
		again.saveQueueEntry(QueueManager.MOBILE);
		ResultSet n = Helper.executeQuery("select count(*) from sigcap_queue where hire_movement_id = 31");
		n.next();
		assertEquals(1, n.getInt(1));
		assertEquals("a.pdf", again.getSigCaptureQueue().getFilename());
		assertEquals(SigcapQueueDao.SIGNED, again.getSigCaptureQueue().getStatus());
	}

	@Test
	void aServiceFaultFallsBackToTheCurrentDocket() throws Exception
	{
		TestDatabase.sql("insert into sigcap_queue (hire_movement_id, status, filename) values (41, 1, 'unknown.pdf')");
		// unknown.pdf is not in the repository, so the service fault makes the factory fall back
		// to the current docket.
		assertEquals("Docket current", saved(new PrintDocumentFactory(docket("current"), QueueManagerFactory.createQueueManager(41)).createPrintDocument(0)));
	}
}
