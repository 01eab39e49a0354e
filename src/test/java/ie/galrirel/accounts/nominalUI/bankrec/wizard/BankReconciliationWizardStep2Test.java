/*
 * Drives the second step of the bank reconciliation wizard through its Swing components, then
 * checks the database. The helpers find components by class in tree order, so they depend on the
 * panel's layout: the first combo box, the second and third formatted fields, and the last two
 * buttons. The database checks are PL/pgSQL blocks that raise an error when the saved state is
 * wrong. The raised error makes TestDatabase.sql throw, and that fails the test.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.TestDatabase;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import net.sf.jasperreports.view.JasperViewer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankReconciliationWizardStep2Test
{
	@BeforeEach
	void setUp()
	{
		TestDatabase.connect();
		// restart identity gives the reconciliation inserted here id 1, so the one a new run saves
		// gets id 2. The first transaction is already cleared by reconciliation 1, and the other
		// four are not.
		TestDatabase.sql("truncate bank_accounts, bank_rec, nominal_transaction restart identity",
				"insert into bank_accounts values ('1200', 'Current')",
				"insert into bank_rec (cod, statement_date, opening_balance, closing_balance) values ('1200', '2026-11-30', 0, 100)",
				"insert into nominal_transaction (cod, dat, currency_amount, bankrec) values ('1200', '2026-11-20', 100, 1),"
						+ " ('1200', '2026-12-01', -250, null), ('1200', '2026-12-03', 1000, null), ('1200', '2026-12-05', -400, null), ('1200', '2026-12-08', 75.5, null)");
	}

	/** The panel's components of one kind, in order. */
	static <T> List<T> find(Container c, Class<T> kind, List<T> found)
	{
		// Depth first: a match is added before its own children are searched, so each list follows
		// the order in which components were added.
		for (Component child : c.getComponents())
		{
			if (kind.isInstance(child))
			{
				found.add(kind.cast(child));
			}
			if (child instanceof Container)
			{
				find((Container) child, kind, found);
			}
		}
		return found;
	}

	static BankReconciliationWizardStep2Panel panel(BankReconciliationWizard w)
	{
		return find(w.getContentPane(), BankReconciliationWizardStep2Panel.class, new ArrayList<>()).get(0);
	}

	static BankReconciliationWizardStep2 step(BankReconciliationWizardStep2Panel p)
	{
		// Relies on the step having registered itself as the panel's first property change
		// listener.
		return (BankReconciliationWizardStep2) p.getPropertyChangeListeners()[0];
	}

	static BankReconciliationWizard newReconciliation(String opening, String closing)
	{
		// The tests pass 0 to start a new reconciliation and 1 to review a saved one.
		BankReconciliationWizard w = new BankReconciliationWizard(null, 0);
		BankReconciliationWizardStep2Panel p = panel(w);
		// Selects the combo's second item, which the tests rely on being the account set up above.
		find(p, JComboBox.class, new ArrayList<>()).get(0).setSelectedIndex(1);
		List<JFormattedTextField> fields = find(p, JFormattedTextField.class, new ArrayList<>());
		// The second and third formatted fields take the opening and closing balances, and the
		// first is left alone.
		fields.get(1).setValue(new BigDecimal(opening));
		fields.get(2).setValue(new BigDecimal(closing));
		return w;
	}

	/** Answers the next OK/Cancel box from another thread. */
	static void answer(int option)
	{
		// The confirm box is modal and blocks the thread that calls isValid, so it must be
		// answered from another thread. That thread polls every 0.3 s for a showing JDialog that
		// holds a JOptionPane.
		new Thread(() -> {
			while (true)
			{
				LockSupport.parkNanos(300_000_000L);
				for (Window win : Window.getWindows())
				{
					if (win.isShowing() && win instanceof JDialog && ((JDialog) win).getContentPane().getComponent(0) instanceof JOptionPane)
					{
						// once the box waits for its answer
						LockSupport.parkNanos(300_000_000L);
						// Setting the pane's value on the event thread ends the modal wait, and
						// the waiting call gets this option back.
						SwingUtilities.invokeLater(() -> ((JOptionPane) ((JDialog) win).getContentPane().getComponent(0)).setValue(option));
						return;
					}
				}
			}
		}).start();
	}

	@Test
	void newReconciliationClearsTheTickedTransactions()
	{
		BankReconciliationWizard w = newReconciliation("5000", "5750");
		TableModel rows = panel(w).getTable().getModel();
		// Only the four uncleared transactions are listed, in date order; the one cleared by
		// reconciliation 1 is not.
		assertEquals(4, rows.getRowCount());
		// Column 4 is the tick. Remaining is the movement the statement needs minus the ticked
		// sum: 5750 - 5000 = 750, and ticking the first row (-250) leaves 750 + 250 = 1000.
		rows.setValueAt(true, 0, 4);
		assertEquals(0, new BigDecimal("1000").compareTo(w.getProcess().getRemaining()));
		rows.setValueAt(true, 1, 4);
		// Ticking the 1000 row as well brings remaining to 1000 - 1000 = 0.
		assertEquals(0, BigDecimal.ZERO.compareTo(w.getProcess().getRemaining()));
		// isValid returns null when the step may complete, and otherwise returns the message to
		// show.
		assertNull(step(panel(w)).isValid());
		w.finish();
		// The run must save reconciliation 2 with both balances and point both ticked transactions
		// at it.
		TestDatabase.sql("do $$ begin if (select count(*) from nominal_transaction where bankrec = 2) <> 2"
				+ " or not exists (select * from bank_rec where id = 2 and opening_balance = 5000 and closing_balance = 5750)"
				+ " then raise 'not saved'; end if; end $$");
	}

	@Test
	void reviewUnclearsPreviewsAndApplies()
	{
		BankReconciliationWizard w = new BankReconciliationWizard(null, 1);
		BankReconciliationWizardStep2Panel p = panel(w);
		List<JComboBox> combos = find(p, JComboBox.class, new ArrayList<>());
		// The first combo picks the account, and the second picks the saved reconciliation to
		// review.
		combos.get(0).setSelectedIndex(1);
		combos.get(1).setSelectedIndex(1);
		TableModel rows = p.getTable().getModel();
		// Only the transaction cleared by reconciliation 1 is listed, and it is already ticked.
		assertEquals(1, rows.getRowCount());
		assertEquals(true, rows.getValueAt(0, 4));
		rows.setValueAt(false, 0, 4);
		// With it unticked, remaining is 100 - 0 - 0 = 100.
		assertEquals(0, new BigDecimal("100").compareTo(w.getProcess().getRemaining()));
		List<AbstractButton> buttons = find(p, AbstractButton.class, new ArrayList<>());
		// The second-to-last button previews the report. Every window is then disposed, so no
		// viewer or dialog is left open for later tests.
		buttons.get(buttons.size() - 2).doClick();
		boolean previewed = false;
		for (Window win : Window.getWindows())
		{
			previewed |= win instanceof JasperViewer && win.isShowing();
			win.dispose();
		}
		assertTrue(previewed);
		// The last button applies the review, which must write the untick back to the table.
		buttons.get(buttons.size() - 1).doClick();
		TestDatabase.sql("do $$ begin if exists (select * from nominal_transaction where bankrec is not null) then raise 'still cleared'; end if; end $$");
	}

	@Test
	void journalEntryPostsBothSidesAndANonZeroRemainingAsks()
	{
		BankReconciliationWizard w = newReconciliation("0", "0");
		BankReconciliationWizardStep2 step = step(panel(w));
		// Fires the event that posting a journal entry sends, here a bank charge of -12.50 to
		// nominal 7900.
		step.propertyChange(new PropertyChangeEvent(panel(w), "newTransaction", null,
				new JournalDetailEntry("7900", java.sql.Date.valueOf("2026-12-09"), "BC1", "Charges", new BigDecimal("-12.50"))));
		// The entry's bank-side transaction joins as a fifth row and comes in already ticked.
		assertEquals(5, panel(w).getTable().getModel().getRowCount());
		assertEquals(true, panel(w).getTable().getModel().getValueAt(4, 4));
		// The balances are both 0, so remaining is 0 - (-12.50) = 12.50.
		assertEquals(0, new BigDecimal("12.50").compareTo(w.getProcess().getRemaining()));
		// The journal's two sides must sum to zero and share a single batch with source NJ.
		TestDatabase.sql("do $$ begin if (select sum(currency_amount) from nominal_transaction where batch is not null) <> 0"
				+ " or (select count(distinct batch) from nominal_transaction where cod in ('1200', '7900') and source = 'NJ') <> 1"
				+ " then raise 'journal'; end if; end $$");
		// The answer thread is started before isValid, because that call blocks on the box. Cancel
		// keeps the error message, while OK accepts the non-zero remaining and returns null.
		answer(JOptionPane.CANCEL_OPTION);
		assertEquals("Remaining must be zero to complete the bank reconciliation!", step.isValid());
		answer(JOptionPane.OK_OPTION);
		assertNull(step.isValid());
	}
}
