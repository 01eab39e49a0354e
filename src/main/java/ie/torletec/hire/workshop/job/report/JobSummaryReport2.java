/*
 * Jasper report of job summaries, loaded from JobSummary2.jasper, abbreviated JOBSUM2 and titled
 * Job Summary2.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.common.DCSReportJasper;

public class JobSummaryReport2 extends DCSReportJasper
{   
	public JobSummaryReport2()
	{	
		
		setReportFilename("/ie/galrirel/report/JobSummary2.jasper");
		super.abbreviation = "JOBSUM2";
	}

	@Override
	public String getReportName()
	{
		return "Job Summary2";
	}
}
