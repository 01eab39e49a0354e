package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationProcess;
import ie.galrirel.wizard.Wizard;

import java.awt.Frame;
import java.beans.PropertyChangeListener;

/**
 * The bank reconciliation wizard: mode 0 reconciles a bank account with a new statement, mode 1
 * reviews an existing reconciliation. Finish saves.
 */
public class BankReconciliationWizard extends Wizard
{
	private final BankReconciliationProcess process = new BankReconciliationProcess();

	public BankReconciliationWizard(Frame owner, int mode)
	{
		super(owner, "Bank Reconciliation");
		BankReconciliationWizardStep2 step = new BankReconciliationWizardStep2(mode);
		process.addPropertyChangeListener((PropertyChangeListener) step.getPanel());
		addStep(step);
		setSize(950, 600);
	}

	public BankReconciliationProcess getProcess()
	{
		return process;
	}

	@Override
	protected void finish()
	{
		process.save();
	}

	/**
	 * Opens the wizard on the database config.ini names; argument 1 reviews.
	 */
	public static void main(String[] args)
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("POSTGRESDROGHEDALOCAL", "informix", "DATABASE");
		new BankReconciliationWizard(null, args.length > 0 ? Integer.parseInt(args[0]) : 0).setVisible(true);
		System.exit(0);
	}
}
