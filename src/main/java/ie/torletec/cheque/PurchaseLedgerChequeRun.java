/*
 * Runs the whole batch in one database transaction. For each ledger it builds a Cheque report,
 * assigns the next cheque number as the ledger reference, and records a print history with a
 * single valid detail. It also copies the reference to the linked nominal transaction. After the
 * loop it stores the number after the last one used. entries and a non-zero starting number must
 * be set before process.
 */
package ie.torletec.cheque;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.Plnlxref;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Progressable;
import ie.torletec.cheque.data.ChequeHistory;
import ie.torletec.cheque.data.ChequeHistoryDetail;
import ie.torletec.cheque.data.ChequePrintControl;
import ie.torletec.cheque.data.ChequeStatus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Take a list of PurchaseLedgers and print a cheque for each,
 * numbering them from the starting cheque number.
 */

public class PurchaseLedgerChequeRun extends Progressable {

	private Collection<PurchaseLedger> entries;

	private int starting = 0;

	/**
	 * One Cheque is added per processed ledger and this class never clears it, so a second process
	 * call appends to the first run's reports.
	 */
	private Collection cheques = new ArrayList();

	public PurchaseLedgerChequeRun() {
	}

	/**
	 * Main processing method. Create a cheque for each ledger entry, record the
	 * cheque number against the entry, its cheque history and nominal
	 * transaction, then store the next cheque number.
	 */
	public void process() {
		if (entries == null)
			throw new ApplicationException("Nothing to process!");

		if (starting == 0)
			throw new ApplicationException("Invalid start cheque number!");

		DecimalFormat df = new DecimalFormat("000000");
		df.setMinimumIntegerDigits(6);

		// Process each record individually.

		this.fireNoteChange("Starting cheque run...");
		this.fireProgressChange(0);

		int size = entries.size();
		int counter = 0;
		float progress = 0f;

		this.fireProgressChange(0);

		boolean success = false;
		String trans = "Cheque run";

		DBConnection.startTransaction(trans);
		try {
			int cheque = starting - 1;

			for (Iterator i = entries.iterator(); i.hasNext();) {
				PurchaseLedger entry = (PurchaseLedger) i.next();
				Cheque chequePrint = new Cheque(entry);

				cheques.add(chequePrint);

				// If doNotIncrementChequeNumber() is true each ledger takes one number; otherwise
				// the count advances by the report's page count. For example, starting at 100 with
				// a three-page first cheque gives 102, and the next ledger counts on from there.
				if (SystemConfiguration.doNotIncrementChequeNumber())
					cheque++;
				else
					cheque += chequePrint.getPageCount();

				// Padded to six digits, e.g. 102 becomes "000102"; the detail row stores the plain
				// int instead.
				String reference = df.format(cheque);

				entry.setRef(reference);
				chequePrint.addProperty("chequeNumber", reference);
				entry.save();

				ChequeHistory history = ChequeHistory.findbyPledgerId(entry
						.getSer());

				// A ledger's first print creates a history with count 1; each reprint adds one.
				if (history != null) {
					int cnt = history.getPrintCount();
					history.setPrintCount(cnt + 1);
				} else {
					history = new ChequeHistory();
					history.setPledgerId(entry.getSer());
					history.setPrintCount(1);
				}

				history.save();

				Collection<ChequeHistoryDetail> details = history.getDetails();

				// Earlier details are voided before the new one is created, so only this print's
				// detail is saved as VALID.
				for (ChequeHistoryDetail detail : details) {
					detail.setChequeStatus(ChequeStatus.VOID.code);
					detail.save();
				}

				ChequeHistoryDetail detail = new ChequeHistoryDetail();

				detail.setChequeHistoryId(history.getNsuk());
				detail.setChequeNumber(cheque);
				detail.setChequeStatus(ChequeStatus.VALID.code);
				detail.setPrintedBy(SystemInfo.getOperator().getCod());
				detail.setPrintedOn(SystemInfo.getOperatingDate());

				detail.save();

				Plnlxref xref = Plnlxref.findbyPledger(entry.getSer());

				if (xref != null) {
					NominalTransaction transaction = NominalTransaction
							.findbyPK(xref.getNltrans());
					if (transaction != null) {
						transaction.setRef(reference);
						transaction.save();
					}
				}

				// Update the progress bar.
				progress = (counter * 100) / size;

				this.fireProgressChange((int) progress);
				counter++;

				this.fireNoteChange("Generated cheque " + counter + " of "
						+ size + ".");
			}
			this.fireNoteChange("Updating control information...");
			this.fireIndeterminate(true);

			ChequePrintControl control = null;

			// This lookup signals a missing row by throwing, unlike the null-returning lookups
			// above.
			try {
				control = ChequePrintControl.findbyPK(1);
			} catch (JDataNotFoundException nf) {
				control = new ChequePrintControl();
			}

			// The stored next number is one past the last used; with no entries it equals
			// starting.
			cheque++;
			control.setNextChequeNumber(cheque);
			control.save();

			success = true;
		} catch (JDataUserException user) {
			throw new RuntimeException(user);
		} finally {
			DBConnection.commitOrRollback(trans, success);
		}
	}

	public Collection<PurchaseLedger> getEntries() {
		return this.entries;
	}

	public void setEntries(Collection<PurchaseLedger> entries) {
		this.entries = entries;
	}

	public int getStarting() {
		return this.starting;
	}

	public void setStarting(int starting) {
		this.starting = starting;
	}

	public Collection getCheques() {
		return this.cheques;
	}
}
