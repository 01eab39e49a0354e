/*
 * Runs PurchaseLedgerChequeRun over purchase ledger payments and checks the references it writes,
 * cheque history, nominal transactions, cheque print control, and the text of the filled Jasper
 * cheques. setUp gives supplier ACME four ledger rows. Payment 1 is allocated against invoices 2
 * and 3, with 25.50 of invoice 3 still outstanding, and payment 4 has no allocation. plnlxref
 * links payments 1 and 4 to nominal transactions 1 and 2, and restart identity keeps all these
 * serials fixed.
 */
package ie.torletec.cheque;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.TestDatabase;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.ApplicationException;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PurchaseLedgerChequeRunTest
{
	@BeforeEach
	void setUp()
	{
		TestDatabase.connect();
		TestDatabase.sql("truncate supplier, pledger, pallocation, pallocator, pallocatee, nominal_transaction, plnlxref,"
				+ " cheque_history, cheque_history_detail, cheque_print_control, system_config restart identity",
				"insert into supplier values ('ACME', 'Acme Ltd', 'Mell', 'Drogheda', 'Louth', null)",
				"insert into pledger (supplier, payment_type, dat, your_ref, ref, original) values"
						+ " ('ACME', 'Payment', '2026-12-15', null, 'OLD', -1234.50), ('ACME', 'Invoice', '2026-11-02', 'INV-1', 'PI1', 1000),"
						+ " ('ACME', 'Invoice', '2026-11-20', 'INV-2', 'PI2', 260), ('ACME', 'Payment', '2026-12-16', null, null, -98765.05)",
				"insert into pallocation default values", "insert into pallocator values (1, 1, 1234.50)",
				"insert into pallocatee values (1, 2, 1000, 0), (1, 3, 234.50, 25.50)",
				"insert into nominal_transaction (ref) values (null), (null)", "insert into plnlxref values (1, 1), (4, 2)");
	}

	/**
	 * Records each property change as name=value in the order fired; JUnit makes a new instance
	 * per test, so each test starts empty.
	 */
	private List<String> told = new ArrayList<>();

	/**
	 * Loads the entries in the order given, sets the first cheque number, listens, and processes.
	 */
	private PurchaseLedgerChequeRun run(int start, int... sers)
	{
		List<PurchaseLedger> entries = new ArrayList<>();
		for (int ser : sers)
		{
			entries.add(PurchaseLedger.findbyPK(ser));
		}
		PurchaseLedgerChequeRun run = new PurchaseLedgerChequeRun();
		run.setEntries(entries);
		run.setStarting(start);
		run.addPropertyChangeListener(e -> told.add(e.getPropertyName() + "=" + e.getNewValue()));
		run.process();
		return run;
	}

	private static String value(String sql) throws Exception
	{
		ResultSet rs = DBConnection.getConnection().createStatement().executeQuery(sql);
		rs.next();
		return rs.getString(1);
	}

	private static String text(Cheque cheque)
	{
		StringBuilder sb = new StringBuilder();
		for (JRPrintElement e : cheque.getJasperPrint().getPages().get(0).getElements())
		{
			// Casts each element on the first page to text, so the cheque page is taken to hold
			// only text.
			sb.append(((JRPrintText) e).getFullText()).append('|');
		}
		return sb.toString();
	}

	@Test
	void chequeRunWritesReferencesHistoryNominalAndControl() throws Exception
	{
		// Starting at 500, entry 1 gets 000500 and entry 4 gets 000501, padded to six digits, and
		// next_cheque_number becomes 502.
		PurchaseLedgerChequeRun run = run(500, 1, 4);

		assertEquals("000500,000501", value("select string_agg(ref, ',' order by ser) from pledger where ser in (1, 4)"));
		assertEquals("000500,000501", value("select string_agg(ref, ',' order by ser) from nominal_transaction"));
		assertEquals("1:1:500:VALID:ADMIN,4:1:501:VALID:ADMIN", value("select string_agg(pledger_id || ':' || print_count || ':'"
				+ " || cheque_number || ':' || cheque_status || ':' || printed_by, ',' order by d.nsuk)"
				+ " from cheque_history h join cheque_history_detail d on d.cheque_history_id = h.nsuk"));
		assertEquals("502", value("select next_cheque_number from cheque_print_control where id = 1"));
		// Progress reaches 50 after the first of the two cheques.
		assertEquals("[note=Starting cheque run..., progress=0, progress=0, progress=0, note=Generated cheque 1 of 2., progress=50,"
				+ " note=Generated cheque 2 of 2., note=Updating control information..., indeterminate=true]", told.toString());

		List<Cheque> cheques = new ArrayList<>(run.getCheques());
		String allocated = text(cheques.get(0));
		// Entry 1's remittance lists each allocated invoice with its original, allocated and
		// outstanding amounts, plus the payment itself.
		assertTrue(allocated.contains("|INV-1|PI1|1,000.00|1,000.00|0.00|") && allocated.contains("|PI2|260.00|234.50|25.50|")
				&& allocated.contains("|OLD|-1,234.50|1,234.50|0.00|") && allocated.contains("|Mell|Drogheda|"), allocated);
		assertTrue(allocated.contains("|Cheque No.|000500|"), allocated);
		String alone = text(cheques.get(1));
		// Entry 4 has no allocation, so its remittance lists only the payment itself.
		assertTrue(alone.contains("|Cheque No.|000501|") && alone.contains("|Payment|16/12/2026||000501|-98,765.05|||"), alone);
	}

	@Test
	void numbersByPagesOrByCheques() throws Exception
	{
		// 60 more invoices on entry 1's allocation make its remittance two pages long
		TestDatabase.sql("insert into pledger (supplier, payment_type, original) select 'ACME', 'Invoice', 10 from generate_series(1, 60)",
				"insert into pallocatee select 1, ser, 10, 0 from pledger where ser > 4");
		// Each remittance page takes a number, and the entry's reference is the last page's. Entry
		// 1 uses 100 and 101, so it gets 000101, entry 4 gets 000102, and 103 is next.
		PurchaseLedgerChequeRun run = run(100, 1, 4);
		assertEquals(2, ((Cheque) run.getCheques().iterator().next()).getPageCount());
		assertEquals("000101,000102,103", value("select string_agg(ref, ',' order by ser) || ',' || (select next_cheque_number"
				+ " from cheque_print_control) from pledger where ser in (1, 4)"));

		// With this setting each cheque takes one number whatever its page count: 000100, 000101,
		// and 102 next.
		TestDatabase.sql("insert into system_config values ('do_not_increment_cheque_number', 'Y')");
		run(100, 1, 4);
		assertEquals("000100,000101,102", value("select string_agg(ref, ',' order by ser) || ',' || (select next_cheque_number"
				+ " from cheque_print_control) from pledger where ser in (1, 4)"));
	}

	@Test
	void reprintVoidsEarlierDetail() throws Exception
	{
		run(7, 4);
		run(20, 4);
		// The second print of entry 4 raises the history's print count to 2 and marks the detail
		// from the first run VOID.
		assertEquals("2:7:VOID,2:20:VALID", value("select string_agg(print_count || ':' || cheque_number || ':' || cheque_status, ','"
				+ " order by d.nsuk) from cheque_history h join cheque_history_detail d on d.cheque_history_id = h.nsuk"));
	}

	@Test
	void rejectsMissingListOrZeroStart() throws Exception
	{
		PurchaseLedgerChequeRun run = new PurchaseLedgerChequeRun();
		run.setStarting(1);
		// A run with no entry list throws, as does a starting number of 0, and neither writes a
		// control row.
		assertThrows(ApplicationException.class, run::process);
		assertThrows(ApplicationException.class, () -> run(0, 1));
		assertEquals("0", value("select count(*) from cheque_print_control"));
	}

	@Test
	void failureRollsBackTheWholeRun() throws Exception
	{
		// entry 5's supplier is missing, so its remittance fails after entry 1 was written
		TestDatabase.sql("insert into pledger (supplier, payment_type, original) values ('GONE', 'Payment', -5)");
		// Entry 5's failure undoes entry 1's work as well: its reference stays OLD, and no
		// history, control row or nominal reference is left.
		assertThrows(RuntimeException.class, () -> run(300, 1, 5));
		assertEquals("OLD,0,0,", value("select ref || ',' || (select count(*) from cheque_history) || ','"
				+ " || (select count(*) from cheque_print_control) || ',' || (select coalesce(max(ref), '') from nominal_transaction)"
				+ " from pledger where ser = 1"));
	}

	@Test
	void amountInWordsDigitByDigit()
	{
		// Each digit of the whole amount is spelled in words, padded to seven digits, and the
		// pence follow as numerals, with the sign dropped. For example, -1234.50 gives ZERO ZERO
		// ONE TWO THREE FOUR 50.
		assertTrue(text(new Cheque(PurchaseLedger.findbyPK(1))).contains("|ZERO ZERO ONE TWO THREE FOUR 50|"));
		assertTrue(text(new Cheque(PurchaseLedger.findbyPK(4))).contains("|ZERO NINE EIGHT SEVEN SIX FIVE 05|"));
		TestDatabase.sql("update pledger set original = -1234567.89 where ser = 4");
		assertTrue(text(new Cheque(PurchaseLedger.findbyPK(4))).contains("|ONE TWO THREE FOUR FIVE SIX SEVEN 89|"));
	}
}
