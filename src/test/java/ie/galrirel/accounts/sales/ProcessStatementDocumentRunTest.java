/*
 * Runs statement and document runs end to end against the test database, a GreenMail SMTP server
 * on a dynamic port, and dialogs that a background thread answers. Before each test, data() writes
 * that server's port into system_config as smtp_host and sets up two documents, invoice 11 and
 * credit note 12, for customer C1. Each test adds customers and ledger rows with customer(),
 * starts a run with run(), and reads the results from statement_log, from the mails GreenMail
 * received, and from the dialog messages collected in messages.
 */
package ie.galrirel.accounts.sales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.TestDatabase;
import ie.galrirel.common.MathOperator;
import ie.galrirel.common.Period;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.sql.Date;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.ws.Endpoint;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import stubs.imaging.ImagingStandIn;

class ProcessStatementDocumentRunTest
{
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(ServerSetupTest.SMTP.dynamicPort());

	/**
	 * Shared by the answerer thread, which adds to it, and by the tests, which read it; data()
	 * empties it before each test.
	 */
	static final List<Object> messages = new ArrayList<>();
	static Thread answerer;

	/** Answers the dialogs as a user would: mail details filled in, messages noted, then OK. */
	@BeforeAll
	static void answerDialogs()
	{
		// Every 200 ms, for each showing dialog, the thread fills the first text field with the
		// sender address, records each option pane's message, and clicks each OK button.
		Thread t = new Thread(() ->
		{
			while (!Thread.currentThread().isInterrupted())
			{
				try
				{
					Thread.sleep(200);
					for (Window w : Window.getWindows())
					{
						List<Component> all = new ArrayList<>();
						// Windows that are not showing dialogs leave the list empty, so nothing is
						// filled or clicked in them.
						if (w.isShowing() && w instanceof Dialog)
							collect(w, all);
						all.stream().filter(c -> c instanceof JTextField).findFirst().ifPresent(c -> ((JTextField) c).setText("accounts@hire.example"));
						for (Component c : all)
						{
							if (c instanceof JOptionPane)
								messages.add(((JOptionPane) c).getMessage());
							if (c instanceof JButton && "OK".equals(((JButton) c).getText()))
								SwingUtilities.invokeAndWait(((JButton) c)::doClick);
						}
					}
				}
				catch (InterruptedException e)
				{
					// An interrupt while sleeping ends the thread; any other failure is printed
					// and the polling goes on.
					return;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// A daemon thread does not keep the JVM alive if it is never interrupted.
		t.setDaemon(true);
		t.start();
		answerer = t;
	}

	/** Other test classes answer their own dialogs. */
	@AfterAll
	static void stopAnswering()
	{
		answerer.interrupt();
	}

	static void collect(Container c, List<Component> all)
	{
		for (Component x : c.getComponents())
		{
			all.add(x);
			// Each child is cast to Container before its own children are collected, as holds for
			// Swing components.
			collect((Container) x, all);
		}
	}

	@BeforeEach
	void data()
	{
		TestDatabase.connect();
		TestDatabase.sql("truncate cust, sledger, sallocper, ihead, invdetails, system_config",
				"insert into system_config values ('smtp_host', '127.0.0.1:" + mail.getSmtp().getPort() + "')",
				"insert into ihead (location, ref, doc_type, cust) values (1, 11, 'IN', 'C1'), (1, 12, 'CN', 'C1')",
				"insert into invdetails (location, ref, doc_type, line, description, amount) values (1, 11, 'IN', 1, 'Digger hire', 200), (1, 12, 'CN', 1, 'Credit', -50)");
		messages.clear();
	}

	/**
	 * statement goes into the SQL as written, so callers pass "null" or "'N'". Each amount becomes
	 * a ledger row with ref 11 + index, so for C1 (200, -50) ref 11 is IN with typ 2 and ref 12 is
	 * CN with typ 12, matching the documents from data().
	 */
	static void customer(String cod, int form, String statement, int... amounts)
	{
		TestDatabase.sql("insert into cust (depot, cod, nam, account_type, statement, statement_form, accounts_email) values (1, '"
				+ cod + "', 'N', 'A', " + statement + ", " + form + ", '" + cod + "@c.example')");
		for (int i = 0; i < amounts.length; i++)
			TestDatabase.sql("insert into sledger (depot, location, cod, period, dat, ref, doc_type, typ, amount, os) values (1, 1, '" + cod
					+ "', '2026-11-01', '2026-11-05', " + (11 + i) + ", '" + (amounts[i] < 0 ? "CN', 12" : "IN', 2") + ", " + amounts[i] + ", " + amounts[i] + ")");
	}

	/**
	 * type goes to setStatementType, op and amount filter by balance, and the last flag says
	 * whether credit notes go with the documents. The list of customers is loaded before the run
	 * is returned.
	 */
	static ProcessStatementDocumentRun run(int type, String op, String amount, boolean excludeZero, boolean creditNotes)
	{
		ProcessStatementDocumentRun run = new ProcessStatementDocumentRun(1, null, null, new Period(Date.valueOf("2026-11-01")), null, op,
				amount == null ? null : new BigDecimal(amount), excludeZero, false, false, creditNotes);
		run.setStatementType(type);
		run.loadListOfCustomers();
		return run;
	}

	static String log() throws Exception
	{
		// Ordering by sequence and then by reference descending gives each log a fixed order to
		// compare as a string.
		ResultSet rs = Helper.executeQuery("select cod, reference, sequence from statement_log order by sequence, reference desc");
		StringBuilder sb = new StringBuilder();
		while (rs.next())
			sb.append(rs.getString(1) + ":" + rs.getString(2).trim() + ":" + rs.getInt(3) + ";");
		Helper.killResultSetandStatement(rs);
		return sb.toString();
	}

	static String statements() throws Exception
	{
		// Concatenates the codes that got a statement in code order, e.g. "C1C2". string_agg gives
		// null when no row matches, and that becomes "".
		ResultSet rs = Helper.executeQuery("select string_agg(cod, '' order by cod) from statement_log where reference like 'Statement%'");
		rs.next();
		String cods = rs.getString(1);
		Helper.killResultSetandStatement(rs);
		return cods == null ? "" : cods;
	}

	@Test
	void mailsStatementAndDocumentsToEachCustomer() throws Exception
	{
		customer("C1", 1, "null", 200, -50);
		List<Integer> progress = new ArrayList<>();
		run(1, null, null, false, true).printStatementsAndDocuments((last, current) -> progress.add(current));
		assertEquals("C1:Statement with 2 documents.:1;C1:IN 11:2;C1:Sent mail to 'C1@c.example':3;C1:CN 12:3;", log());
		// The callback got a single update, with current value 3.
		assertEquals(List.of(3), progress);
		String sent = GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[0]);
		assertTrue(sent.contains("To: C1@c.example") && sent.contains("From: accounts@hire.example"), sent);
		for (String name : new String[] { "C1_STATEMENT.pdf", "C1_11.pdf", "C1_12.pdf" })
			assertTrue(sent.contains("filename=" + name), name);
		// Splitting on the marker gives one more piece than it has matches, so 4 pieces means
		// three PDFs.
		assertEquals(4, sent.split("JVBERi0").length, "three PDFs");

		// With credit notes left out, CN 12 is not sent and the statement counts one document.
		run(1, null, null, false, false).printStatementsAndDocuments(null);
		assertEquals("C1:Statement with 1 documents.:1;C1:Sent mail to 'C1@c.example':2;C1:IN 11:2;", log(), "credit notes left out");

		// C2 has no accounts email address, so a dialog names it, yet statements() shows that C2
		// still got a statement.
		TestDatabase.sql("insert into cust (depot, cod, nam, statement_form) values (1, 'C2', 'Byrne', 1)");
		run(1, null, null, false, true).printStatements(null);
		assertEquals(List.of("Customer C2 (Byrne) has no accounts email address"), messages);
		assertEquals("C1C2", statements());
	}

	@Test
	void invoicesAloneAreMailedWhenNoStatementIsWanted() throws Exception
	{
		customer("C1", 1, "'N'", 200);
		// With statement 'N' and this setting, the invoice is mailed but no statement is made.
		TestDatabase.sql("insert into system_config values ('print_invoices_only_when_statement_not_required', 'Y')");
		run(1, null, null, false, true).printStatementsAndDocuments(null);
		assertEquals("", statements());
		String sent = GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[0]);
		assertTrue(sent.contains("To: C1@c.example") && sent.contains("filename=C1_11.pdf"), sent);
	}

	@Test
	void scannedImagesGoWithTheMailCollatedWhenAsked() throws Exception
	{
		customer("C1", 1, "null", 200);
		TestDatabase.sql("update cust set include_images = 'Y'");
		// The images folder is named after the ledger row's ser and holds two one-page PDFs.
		ResultSet rs = Helper.executeQuery("select ser from sledger");
		rs.next();
		File images = java.nio.file.Files.createTempDirectory("images").toFile(), entry = new File(images, rs.getString(1));
		Helper.killResultSetandStatement(rs);
		entry.mkdir();
		for (String name : new String[] { "a.pdf", "b.pdf" })
		{
			PDDocument d = new PDDocument();
			d.addPage(new PDPage());
			d.save(new File(entry, name).getPath());
			d.close();
		}
		int port;
		// Binding port 0 finds a free port, which is released for the endpoint to publish on.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		Endpoint stand = Endpoint.publish("http://127.0.0.1:" + port + "/imaging", new ImagingStandIn(images));
		TestDatabase.sql("insert into system_config values ('poh_imaging_active', 'Y'), ('imaging_service_url', 'http://127.0.0.1:" + port + "/imaging')");
		run(1, null, null, false, true).printStatementsAndDocuments(null);
		ProcessStatementDocumentRun collated = run(1, null, null, false, true);
		collated.collateScannedDocuments(true);
		collated.printStatementsAndDocuments(null);
		stand.stop();
		// The first mail holds the statement, the invoice and both images, so four PDFs make 5
		// pieces. The collated run's mail has one PDF fewer.
		assertEquals(5, GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[0]).split("JVBERi0").length, "statement, invoice, two images");
		assertEquals(4, GreenMailUtil.getWholeMessage(mail.getReceivedMessages()[1]).split("JVBERi0").length, "images collated");
	}

	@Test
	void balanceOperatorsPickTheCustomers() throws Exception
	{
		customer("A", 1, "null", 40);
		customer("B", 1, "null", 50);
		customer("C", 1, "null", 60);
		// Indexed by operator ordinal, each string lists the customers whose balance, 40, 50 or
		// 60, passes that operator against 50. For example, "BC" holds 50 and 60, and "AC" holds
		// every balance except 50.
		String[] expected = { "B", "C", "BC", "A", "AB", "AC" };
		for (MathOperator op : MathOperator.values())
		{
			run(1, op.getSymbol(), "50", false, true).printStatements(null);
			assertEquals(expected[op.ordinal()], statements(), op.name());
		}
	}

	@Test
	void zeroBalanceNeedsCriteriaOrIsDropped() throws Exception
	{
		// ACTIVE has a zero balance but ledger rows in the period, IDLE has no rows, and NONE has
		// statement 'N'. With zero balances excluded, only ACTIVE is kept, and once the criteria
		// check is turned off it is dropped too.
		customer("ACTIVE", 1, "null", 50, -50);
		customer("IDLE", 1, "null");
		customer("NONE", 1, "'N'", 10);
		run(1, null, null, true, true).printStatements(null);
		assertEquals("ACTIVE", statements());
		TestDatabase.sql("insert into system_config values ('disable_customer_criteria_check', 'Y')");
		run(1, null, null, true, true).printStatements(null);
		assertEquals("", statements());
	}

	@Test
	void runTypeSelectsStatementForms()
	{
		customer("F0", 0, "null");
		customer("F1", 1, "null");
		customer("F2", 2, "null");
		// Form 2 customers are picked by runs 0, 1 and 2, and type -1 picks every form.
		assertEquals(List.of("F0", "F2"), run(0, null, null, false, true).getListOfCustomers());
		assertEquals(List.of("F1", "F2"), run(1, null, null, false, true).getListOfCustomers());
		assertEquals(List.of("F2"), run(2, null, null, false, true).getListOfCustomers());
		assertEquals(List.of("F0", "F1", "F2"), run(-1, null, null, false, true).getListOfCustomers());
	}

	@Test
	void noMailServerAbortsTheRun() throws Exception
	{
		customer("C1", 1, "null", 200);
		customer("C2", 1, "null", 300);
		// Deleting system_config removes smtp_host, so the run stops with a message before it logs
		// or mails anything.
		TestDatabase.sql("delete from system_config");
		run(-1, null, null, false, true).printStatementsAndDocuments(null);
		assertEquals("", log());
		assertEquals(List.of("No email server set up. Aborting run"), messages);
		assertEquals(0, mail.getReceivedMessages().length);
	}
}
