/*
 * A wizard step where the user picks which bank transactions to clear against a statement. It
 * forwards edits from its panel, which arrive as property-change events, to the wizard's
 * reconciliation process object. Before the step can finish, it checks that the process's
 * remaining amount is zero. Mode 1 gives the step a review title and swaps in a panel built for
 * that mode.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.bankrec.BankRec;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationInterface;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

public class BankReconciliationWizardStep2 extends Step implements PropertyChangeListener
{
	// 0 = new reconciliation, 1 = review an existing one
	private int mode = 0;
	
	public BankReconciliationWizardStep2()
	{
		this(0);	
	}
	
	public BankReconciliationWizardStep2(int mode)
	{
		// The super call installs a default panel with the new-reconciliation wording, and mode 1
		// then overrides the name and description. Any other mode value keeps the defaults.
		super("Reconcile transactions", "<html>Select the transactions you want to clear and then click 'Next'...</html>", new BankReconciliationWizardStep2Panel());
		
		this.mode = mode;
		switch(mode)
		{
			case 1:
				setName("Review Existing Bank Statement"); 
				setDescription("<html> Review your existing bank Reconciliation and press Apply to commit changes ...</html>") ; 
				break;
		}		
		
		// Must run after the mode field is set, because initialise reads it to decide whether to
		// replace the panel given to super.
		initialise();
	}	
	
	public static LinkedMap getColumns()
	{
		// Each entry pairs a column heading with the key of the field shown in that column.
		LinkedMap cols = new LinkedMap();
		cols.put("Date", "dat");
		cols.put("Account", "cod");		
		cols.put("Reference", "ref");
		cols.put("Description", "description");
		cols.put("Cleared", "transactionCleared");		
		cols.put("Amount", "currencyAmount");
		cols.put("Source", "source");	
		cols.put("Batch", "batch");		
		
		return cols;
	}
	
	public void initialise()
	{
		if(mode == 1)
			setPanel(new BankReconciliationWizardStep2Panel(mode));
	}

	public boolean isPreviousable()
	{
		return false;
	}
	
	public void process()
	{			
		
	}
	
	public String isValid()
	{
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();
		BankReconciliationInterface pf = (BankReconciliationInterface)wizard.getProcess();
		// compareTo is used instead of equals, so a value such as 0.00 counts as zero even though
		// its scale differs from BigDecimal.ZERO.
		if(pf.getRemaining().compareTo(BigDecimal.ZERO) != 0 )
		{
			// Returning null lets the step complete. If the user confirms, a non-zero remaining is
			// accepted; if the user cancels, the returned string is the message that blocks
			// completion.
			if(Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Remaining is not zero. Do you wish to save?", "Remaining not zero"))
			{
				return null;
			}
			else
			{
				return "Remaining must be zero to complete the bank reconciliation!";
			}
		}
		else
		{
	        return null;
	    }
    }
	
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The superclass handles the event first, then the event name picks exactly one process
		// call. Names that match no branch change nothing here.
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		Object val = evt.getNewValue();
		
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();
		BankReconciliationInterface pf = (BankReconciliationInterface)wizard.getProcess();
		
		pf.setFireEvents(true);
		
		if (name.equals("bankAccount"))
		{			
			pf.setBankAccount((BankAccounts)val);
		}
		else if (name.equals("closingBalance"))
		{	
			pf.setClosingBalance((BigDecimal)val);
		}
		else if (name.equals("statementDate"))
		{	
			pf.setStatementDate((Date)val);
		}
		else if (name.equals("openingBalance"))
		{	
			pf.setOpeningBalance((BigDecimal)val);
		}
		else if (name.equals("transaction"))
		{		
			pf.updateTransaction((NominalTransaction)val);
		}
		else if (name.equals("newTransaction"))
		{		
			pf.newTransaction((JournalDetailEntry)val);
		}
		else if(name.equals("update"))
		{
			pf.initialiseTransactions();
		}
		else if(name.equals("bankReconciliation"))
		{				
			pf.handleReconcilationChange((BankRec)val);
		}
		else if(name.equals("previewBankReconciliation"))
		{
			// For the preview and apply events, the new value is the panel itself, so the casts
			// here depend on the sender passing it.
			BankReconciliationWizardStep2Panel panel = (BankReconciliationWizardStep2Panel)val;			
			pf.previewBankRec(panel.getBankRec(),panel.getTable());			
		}	
		else if(name.equals("applyBankReconciliationChanges"))
		{			
			BankReconciliationWizardStep2Panel panel = (BankReconciliationWizardStep2Panel)val;
			pf.saveTransactions(panel.getBankRec());			
		}			
		
		pf.setFireEvents(true);
	}
}
