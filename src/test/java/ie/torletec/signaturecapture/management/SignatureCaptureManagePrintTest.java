/*
 * Tests signature capture for a customer and the storing and retrieving of signed docket PDFs.
 * sign plays the user: a background thread waits for each titled dialog in turn, draws a stroke on
 * its pad, picks the second contact and presses the last button. Tests start it before
 * getSignatures, so it is already watching when the dialogs appear. The system_config value chosen
 * in each test decides how many signatures are asked for. The docket tests write a PDF through the
 * share, look up its stored name, copy it locally and read it back.
 */
package ie.torletec.signaturecapture.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.TestDatabase;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.signaturecapture.SignatureCaptureDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Needs the repository share of config.ini running (stubs/samba/smb.conf) and a display.
 */
class SignatureCaptureManagePrintTest
{
	/**
	 * Customer C001, reloaded before each test from the freshly seeded rows.
	 */
	private Customer customer;

	@BeforeEach
	void setUp()
	{
		TestDatabase.connect();
		// The third contact belongs to C002, so only two contacts belong to C001.
		TestDatabase.sql("truncate sigcaphead, cust_contact, cust, system_config",
				"insert into cust (depot, cod, nam) values (1, 'C001', 'Boyne Builders')",
				"insert into cust_contact (depot, cust, nam) values (1, 'C001', 'Mary Byrne'), (1, 'C001', 'John Kelly'), (1, 'C002', 'Other')");
		customer = Customer.findbyLocationCust((short) 1, "C001");
		// loads MouseEvent here: loaded first on the event thread it can deadlock with the toolkit's
		MouseEvent.getMouseModifiersText(0);
	}

	/** Signs the dialogs with these titles in turn as they show, picking the second contact. */
	private static void sign(String... titles)
	{
		// Polls Window.getWindows until a showing SignatureCaptureDialog has the wanted title; it
		// matches titles in the order given, so each dialog is handled only after the one before
		// it.
		Thread t = new Thread(() -> {
			for (String title : titles)
			{
				SignatureCaptureDialog dlg = null;
				while (dlg == null)
				{
					for (Window w : Window.getWindows())
					{
						if (w instanceof SignatureCaptureDialog && w.isShowing() && title.equals(((SignatureCaptureDialog) w).getTitle()))
						{
							dlg = (SignatureCaptureDialog) w;
						}
					}
					Thread.onSpinWait();
				}
				SignatureCaptureDialog d = dlg;
				try
				{
					// Swing components are driven on the event thread; invokeAndWait also holds
					// this thread until the click is done, so the search for the next title starts
					// only afterwards.
					SwingUtilities.invokeAndWait(() -> {
						Container c = d.getContentPane();
						// The pad is looked up as the CENTER component and the button row as
						// SOUTH, with the confirming button last in that row.
						Component pad = ((BorderLayout) c.getLayout()).getLayoutComponent(BorderLayout.CENTER);
						// A press at (10, 10) and a drag to (210, 110) draw a line whose midpoint
						// is (110, 60), the pixel the tests check for ink.
						pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1));
						pad.dispatchEvent(new MouseEvent(pad, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 210, 110, 0, false));
						Container buttons = (Container) ((BorderLayout) c.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
						for (Component b : buttons.getComponents())
						{
							if (b instanceof JComboBox)
							{
								((JComboBox) b).setSelectedIndex(1);
							}
						}
						((AbstractButton) buttons.getComponent(buttons.getComponentCount() - 1)).doClick();
					});
				}
				catch (Exception e)
				{
					// An exception here is thrown on the helper thread, so it does not reach JUnit
					// directly.
					throw new RuntimeException(e);
				}
			}
		});
		// As a daemon the thread cannot keep the JVM running if a dialog never appears and the
		// loop keeps polling.
		t.setDaemon(true);
		t.start();
	}

	@Test
	void customerAndOperatorSignAtSettingTwo()
	{
		TestDatabase.sql("insert into system_config values ('signature_capture', '2')");
		SignatureCaptureManagePrint m = new SignatureCaptureManagePrint();
		sign("Customer Signature", "Operator Signature");
		m.getSignatures(customer);
		// getRGB gives packed ARGB, and opaque white is 0xFFFFFFFF, that is -1, so any other value
		// means the stroke marked that pixel.
		assertNotEquals(-1, ((BufferedImage) m.getSignature1()).getRGB(110, 60));
		assertNotEquals(-1, ((BufferedImage) m.getSignature2()).getRGB(110, 60));
		// The combo's index 1 entry is Mary Byrne, so that becomes the chosen contact.
		assertEquals("Mary Byrne", m.getCustomerContact().getNam());
		// signature1 and signature2 hold the paths of the saved image files and are read through
		// the abstract type that declares them.
		SignatureCaptureManagementAbstract files = m;
		File saved = new File(files.signature1);
		assertTrue(saved.exists() && new File(files.signature2).exists());
		m.clearSignatures();
		assertFalse(saved.exists());
	}

	@Test
	void onlyTheCustomerSignsAtSettingOne()
	{
		TestDatabase.sql("insert into system_config values ('signature_capture', '1')");
		SignatureCaptureManagePrint m = new SignatureCaptureManagePrint();
		sign("Customer Signature");
		m.getSignatures(customer);
		assertNotEquals(-1, ((BufferedImage) m.getSignature1()).getRGB(110, 60));
		// At setting 1 only the customer dialog is shown, so no second signature image exists.
		assertNull(m.getSignature2());
	}

	@Test
	void storeFindAndCopyADocket() throws Exception
	{
		// A one-page empty print in A4 points, 595 by 842, is enough to produce a PDF.
		JasperPrint print = new JasperPrint();
		print.setPageWidth(595);
		print.setPageHeight(842);
		print.addPage(new JRBasePrintPage());
		SignatureCaptureManagePrint m = new SignatureCaptureManagePrint();
		// Stores the docket on the share and records it for depot 1, this customer, document 123
		// and type 1, which the next call then reads back.
		m.savePDFToSamba((short) 1, customer, 123, 1, print);

		String name = m.getPDFFilePathFromDatabase((short) 1, customer, 123, 1);
		File copy = m.savePDFToLocalFileSystem(name, File.createTempFile("docket", ".pdf").getPath());
		// A PDF file starts with the bytes "%PDF".
		assertEquals("%PDF", new String(Files.readAllBytes(copy.toPath()), 0, 4));
		assertEquals(1, PDDocument.load(copy).getNumberOfPages());
	}

	@Test
	void aDocketNotStoredGivesNull()
	{
		TestDatabase.sql("insert into sigcaphead (depot, cust, doc_number, doc_type, filename) values (1, 'C001', 123, 1, 'x.pdf')");
		// Only type 1 was recorded for document 123, so asking for type 2 finds no file name.
		assertNull(new SignatureCaptureManagePrint().getPDFFilePathFromDatabase((short) 1, customer, 123, 2));
	}
}
