/*
 * Lays out the reconciliation page. Mode 1 adds the reconciliation list, makes the statement
 * fields read-only and offers Preview and Apply; mode 0 offers a new journal instead. Each user
 * action goes out only as a property change, carrying the chosen item, the new value or the panel
 * itself, for a listener to pass to the process. Events coming in rebuild the table from the
 * transaction list or refresh the remaining label.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.bankrec.BankRec;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizardStep2;
import ie.galrirel.common.BeanTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The reconciliation page: the bank account (and in review, the reconciliation), the statement
 * and its balances, the transactions to tick and the remaining. It fires what the user does as
 * property changes, and hears "transactions" and "remaining" from the process.
 */
public class BankReconciliationWizardStep2Panel extends JPanel implements PropertyChangeListener
{
	private final int mode;
	private final JComboBox account = new JComboBox();
	private final JComboBox bankRec = new JComboBox();
	private final JFormattedTextField statementDate = new JFormattedTextField(Helper.UK_FORMAT);
	private final JFormattedTextField openingBalance = amountField();
	private final JFormattedTextField closingBalance = amountField();
	private final JLabel remaining = new JLabel("0.00");
	private final JTable table = new JTable();

	public BankReconciliationWizardStep2Panel()
	{
		this(0);
	}

	/**
	 * Mode 0 starts a reconciliation, mode 1 reviews one.
	 */
	public BankReconciliationWizardStep2Panel(int mode)
	{
		super(new BorderLayout());
		this.mode = mode;
		// A blank first entry starts the list with nothing selected, so picking any real account
		// fires SELECTED.
		account.addItem(null);
		for (Object a : BankAccounts.findAll())
		{
			account.addItem(a);
		}
		// These defaults are set before the value listeners below are added, so they fire no
		// events.
		statementDate.setValue(new Date());
		openingBalance.setValue(Helper.ZERO);
		closingBalance.setValue(Helper.ZERO);
		// Four columns hold two label and field pairs on each row.
		JPanel form = new JPanel(new GridLayout(0, 4, 5, 5));
		addField(form, "Bank account", account);
		if (mode == 1)
		{
			addField(form, "Reconciliation", bankRec);
			// In a review the date and balances come from the chosen reconciliation, so the user
			// cannot edit them.
			statementDate.setEditable(false);
			openingBalance.setEditable(false);
			closingBalance.setEditable(false);
		}
		addField(form, "Statement date", statementDate);
		addField(form, "Opening balance", openingBalance);
		addField(form, "Closing balance", closingBalance);
		addField(form, "Remaining", remaining);
		add(form, BorderLayout.NORTH);
		add(new JScrollPane(table));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (mode == 1)
		{
			addButton(buttons, "Preview", "previewBankReconciliation");
			addButton(buttons, "Apply", "applyBankReconciliationChanges");
		}
		else
		{
			JButton journal = new JButton("New transaction...");
			journal.addActionListener(e -> newTransaction());
			buttons.add(journal);
		}
		add(buttons, BorderLayout.SOUTH);

		account.addItemListener(e -> {
			// JComboBox also sends DESELECTED for the item it leaves; only the newly selected item
			// is acted on.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				firePropertyChange("bankAccount", null, e.getItem());
				if (mode == 1)
				{
					// Refills the list for this account with a blank entry first, so no
					// reconciliation is chosen until the user picks one.
					bankRec.removeAllItems();
					bankRec.addItem(null);
					for (Object r : BankRec.findbyBankAccount(((BankAccounts) e.getItem()).getCod()))
					{
						bankRec.addItem(r);
					}
				}
				else
				{
					// update asks the listener to reload. In a review the reload waits for a
					// reconciliation to be chosen instead.
					firePropertyChange("update", null, null);
				}
			}
		});
		bankRec.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				BankRec rec = (BankRec) e.getItem();
				// Each setValue fires its own value listener, so statementDate and the balances go
				// out before bankReconciliation.
				statementDate.setValue(rec.getStatementDate());
				openingBalance.setValue(rec.getOpeningBalance());
				closingBalance.setValue(rec.getClosingBalance());
				firePropertyChange("bankReconciliation", null, rec);
			}
		});
		statementDate.addPropertyChangeListener("value", e -> {
			// Sent in both modes, but only a new reconciliation reloads when the date changes.
			firePropertyChange("statementDate", null, e.getNewValue());
			if (mode == 0)
			{
				firePropertyChange("update", null, null);
			}
		});
		openingBalance.addPropertyChangeListener("value", e -> firePropertyChange("openingBalance", null, e.getNewValue()));
		closingBalance.addPropertyChangeListener("value", e -> firePropertyChange("closingBalance", null, e.getNewValue()));
	}

	private static JFormattedTextField amountField()
	{
		DecimalFormat format = new DecimalFormat("0.00");
		// Edits then come back as BigDecimal, which the cast in newTransaction relies on.
		format.setParseBigDecimal(true);
		return new JFormattedTextField(format);
	}

	private static void addField(JPanel form, String label, java.awt.Component field)
	{
		form.add(new JLabel(label));
		form.add(field);
	}

	private void addButton(JPanel buttons, String text, String property)
	{
		JButton b = new JButton(text);
		// Sends the panel itself, so the listener can reach getBankRec and getTable.
		b.addActionListener(e -> firePropertyChange(property, null, this));
		buttons.add(b);
	}

	/**
	 * Asks for the journal that posts a transaction the bank account missed.
	 */
	private void newTransaction()
	{
		JTextField cod = new JTextField();
		JFormattedTextField dat = new JFormattedTextField(Helper.UK_FORMAT);
		// The journal's date defaults to the statement date.
		dat.setValue(statementDate.getValue());
		JTextField ref = new JTextField();
		JTextField description = new JTextField();
		JFormattedTextField amount = amountField();
		Object[] message = { "Contra account", cod, "Date", dat, "Reference", ref, "Description", description, "Amount", amount };
		// Cancel, or closing the dialog, sends nothing.
		if (JOptionPane.showConfirmDialog(this, message, "New transaction", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			firePropertyChange("newTransaction", null, new JournalDetailEntry(cod.getText(), (Date) dat.getValue(), ref.getText(),
					description.getText(), (BigDecimal) amount.getValue()));
		}
	}

	public BankRec getBankRec()
	{
		// Null while the blank entry is selected, and in mode 0, where this list is never filled.
		return (BankRec) bankRec.getSelectedItem();
	}

	public JTable getTable()
	{
		return table;
	}

	/**
	 * Shows the process's transactions, whose Cleared column the user ticks, and its remaining.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("transactions"))
		{
			// A fresh model wraps each list the process sends.
			table.setModel(new BeanTableModel((Collection) evt.getNewValue(), BankReconciliationWizardStep2.getColumns())
			{
				@Override
				public boolean isCellEditable(int row, int column)
				{
					return column == 4;
				}

				@Override
				public void setValueAt(Object value, int row, int column)
				{
					// The edited value is ignored. Listeners toggle the row's bean before the row
					// is redrawn, so the cell shows the bean's flipped state.
					firePropertyChange("transaction", null, getBean(row));
					fireTableRowsUpdated(row, row);
				}
			});
		}
		else if (evt.getPropertyName().equals("remaining"))
		{
			// Two decimal places, e.g. 350 shows as 350.00.
			remaining.setText(String.format("%.2f", evt.getNewValue()));
		}
	}
}
