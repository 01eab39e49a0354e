package ie.galrirel.accounts.sales.genericsubreport;

import ie.galrirel.common.DCSReportJfree8;

/**
 * A page of the user's text printed or sent after each statement of a run.
 */
public class rptStatementSubReport extends DCSReportJfree8
{
	public rptStatementSubReport(String text)
	{
		super("rptStatementSubReport.jasper");
		addProperty("Text", text);
	}
}
