/*
 * Holds one reconciliation in memory: the account, the statement date, the balances, the
 * reconciliation under review if any, and the transactions loaded for it. Ticking a transaction
 * changes only a flag on the object. Any change to the balances or to a flag fires a new
 * remaining. A new journal is posted at once, inside its own database transaction. save then
 * creates the reconciliation if there is none and writes bankrec on every loaded transaction.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.DCSReportJasper;

import java.awt.Dialog;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;

import net.sf.jasperreports.view.JasperViewer;

/**
 * Reconciles a bank account's nominal transactions with a statement, over the database. Its
 * listeners hear "transactions" (the list to reconcile) and "remaining".
 */
public class BankReconciliationProcess implements BankReconciliationInterface
{
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/**
	 * fire checks this flag. While it is false the state still changes, but no event goes out.
	 */
	private boolean fireEvents = true;
	private BankAccounts bankAccount;
	/**
	 * Starts at today with zero balances, so remaining is 0 until the fields are set.
	 */
	private Date statementDate = new Date();
	private BigDecimal openingBalance = Helper.ZERO;
	private BigDecimal closingBalance = Helper.ZERO;
	/**
	 * Null while a new statement is being reconciled. It is set by handleReconcilationChange for a
	 * review, or by save once the new row exists.
	 */
	private BankRec bankRec;
	private List<NominalTransaction> transactions = new ArrayList<>();

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		pcs.addPropertyChangeListener(l);
	}

	private void fire(String name, Object value)
	{
		if (fireEvents)
		{
			// The old value is null, so PropertyChangeSupport forwards every event, even one whose
			// value matches the last one.
			pcs.firePropertyChange(name, null, value);
		}
	}

	@Override
	public void setFireEvents(boolean fireEvents)
	{
		this.fireEvents = fireEvents;
	}

	@Override
	public BigDecimal getRemaining()
	{
		// Example: closing 1500 less opening 1000 leaves 500. Clearing a 200 lodgement and a -50
		// charge then gives 500 - 200 + 50 = 350.
		BigDecimal remaining = closingBalance.subtract(openingBalance);
		for (NominalTransaction t : transactions)
		{
			if (t.isTransactionCleared())
			{
				remaining = remaining.subtract(t.getCurrencyAmount());
			}
		}
		return remaining;
	}

	@Override
	public void setBankAccount(BankAccounts bankAccount)
	{
		this.bankAccount = bankAccount;
	}

	@Override
	public void setStatementDate(Date statementDate)
	{
		this.statementDate = statementDate;
	}

	@Override
	public void setOpeningBalance(BigDecimal openingBalance)
	{
		this.openingBalance = openingBalance;
		fire("remaining", getRemaining());
	}

	@Override
	public void setClosingBalance(BigDecimal closingBalance)
	{
		this.closingBalance = closingBalance;
		fire("remaining", getRemaining());
	}

	@Override
	public void updateTransaction(NominalTransaction transaction)
	{
		// Flips only the in-memory flag. Nothing reaches the database until saveTransactions
		// writes bankrec.
		transaction.setTransactionCleared(!transaction.isTransactionCleared());
		fire("remaining", getRemaining());
	}

	@Override
	public void newTransaction(JournalDetailEntry entry)
	{
		// Both lines of the journal share this batch number, which is taken before the database
		// transaction starts.
		int batch = NominalTransaction.nextBatch();
		// The bank line takes the entry's amount and the contra account takes its negation, so the
		// journal nets to zero, e.g. 25.00 and -25.00.
		NominalTransaction bank = new NominalTransaction(bankAccount.getCod(), entry, entry.getAmount(), batch);
		inTransaction("journal", () ->
		{
			bank.save();
			new NominalTransaction(entry.getCod(), entry, entry.getAmount().negate(), batch).save();
		});
		// Ticked after the save so the new line counts toward remaining at once; its bankrec stays
		// empty until the reconciliation is saved.
		bank.setTransactionCleared(true);
		transactions.add(bank);
		fire("transactions", transactions);
		fire("remaining", getRemaining());
	}

	/**
	 * The bank account's uncleared transactions up to the statement date, with those of the
	 * reconciliation under review.
	 */
	@Override
	public void initialiseTransactions()
	{
		// With no account, the list is emptied instead of queried. A null id matches no row
		// through bankrec = ?, so a new statement loads only uncleared lines up to its date.
		transactions = bankAccount == null ? new ArrayList<>()
				: NominalTransaction.findForBankRec(bankAccount.getCod(), statementDate, bankRec == null ? null : bankRec.getId());
		fire("transactions", transactions);
		fire("remaining", getRemaining());
	}

	@Override
	public void handleReconcilationChange(BankRec bankRec)
	{
		this.bankRec = bankRec;
		// Copies the chosen reconciliation's date and balances without firing anything; the reload
		// then fires both events.
		statementDate = bankRec.getStatementDate();
		openingBalance = bankRec.getOpeningBalance();
		closingBalance = bankRec.getClosingBalance();
		initialiseTransactions();
	}

	/**
	 * Shows report BankRec of the reconciliation and the table's transactions.
	 */
	@Override
	public void previewBankRec(BankRec bankRec, JTable table)
	{
		DCSReportJasper report = new DCSReportJasper()
		{
		};
		report.setReportFilename("BankRec.jasper");
		report.addProperty("account", bankRec.getCod());
		report.addProperty("statementDate", bankRec.getStatementDate());
		report.addProperty("openingBalance", bankRec.getOpeningBalance());
		report.addProperty("closingBalance", bankRec.getClosingBalance());
		// This is the process's current figure, not one stored with the reconciliation.
		report.addProperty("remaining", getRemaining());
		report.setTableModel(table.getModel());
		JasperViewer viewer = new JasperViewer(report.getJasperPrint(), false);
		// usable beside the wizard, which is modal
		viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		viewer.setVisible(true);
	}

	@Override
	public void saveTransactions(BankRec bankRec)
	{
		inTransaction("bankrec transactions", () ->
		{
			for (NominalTransaction t : transactions)
			{
				// Writes every loaded line, not only the changed ones. Ticked lines get the id and
				// unticked lines lose any id they had, so unticking a line during a review
				// releases it.
				t.setBankrec(t.isTransactionCleared() ? bankRec.getId() : null);
				t.save();
			}
		});
	}

	/**
	 * Saves a new reconciliation of the bank account, or the one under review, with the
	 * transactions it cleared.
	 */
	public void save()
	{
		// Without an account there is nothing to reconcile, and nothing is written.
		if (bankAccount == null)
		{
			return;
		}
		inTransaction("bankrec", () ->
		{
			// A review keeps its existing row. A new statement has its row saved first, so that
			// its id can go on the transactions.
			if (bankRec == null)
			{
				bankRec = new BankRec(bankAccount.getCod(), statementDate, openingBalance, closingBalance);
				bankRec.save();
			}
			saveTransactions(bankRec);
		});
	}

	private interface Work
	{
		void run() throws JDataUserException;
	}

	/**
	 * Runs the work as the named unit, rolled back whole when it fails.
	 */
	private static void inTransaction(String name, Work work)
	{
		// Set only after the work completes. Any exception, checked or not, leaves it false, and
		// the finally block then rolls back.
		boolean ok = false;
		DBConnection.startTransaction(name);
		try
		{
			work.run();
			ok = true;
		}
		catch (JDataUserException e)
		{
			// Wraps the checked user error so callers need not declare it; the rollback in finally
			// still runs.
			throw new WrappedException(e);
		}
		finally
		{
			DBConnection.commitOrRollback(name, ok);
		}
	}
}
