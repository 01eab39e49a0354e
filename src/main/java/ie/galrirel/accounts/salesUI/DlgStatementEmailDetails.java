package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.UI.EmailDetailsDialog;

/**
 * Asks for the email details of a statement run.
 */
public class DlgStatementEmailDetails extends EmailDetailsDialog
{
	public DlgStatementEmailDetails()
	{
		super(Helper.getMasterFrame(), "Statement email details");
	}
}
