package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JTable;

/**
 * What the reconciliation wizard asks of its process.
 */
public interface BankReconciliationInterface
{
	/**
	 * The closing less the opening balance, less every cleared transaction.
	 */
	BigDecimal getRemaining();

	void setFireEvents(boolean fireEvents);

	void setBankAccount(BankAccounts bankAccount);

	void setStatementDate(Date statementDate);

	void setOpeningBalance(BigDecimal openingBalance);

	void setClosingBalance(BigDecimal closingBalance);

	/**
	 * Clears the transaction if it was not, else unclears it.
	 */
	void updateTransaction(NominalTransaction transaction);

	/**
	 * Posts a journal that the bank account missed; its bank line is cleared.
	 */
	void newTransaction(JournalDetailEntry entry);

	/**
	 * Loads the transactions to reconcile.
	 */
	void initialiseTransactions();

	/**
	 * Reviews this existing reconciliation.
	 */
	void handleReconcilationChange(BankRec bankRec);

	void previewBankRec(BankRec bankRec, JTable table);

	/**
	 * Writes which transactions the reconciliation cleared.
	 */
	void saveTransactions(BankRec bankRec);
}
