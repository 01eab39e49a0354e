/*
 * Jasper report for a single job, loaded from JobReport.jasper and abbreviated JOB.
 */
package ie.torletec.hire.workshop.job.report;

import ie.galrirel.common.DCSReportJasper;

public class JobReport extends DCSReportJasper
{   
	public JobReport()
	{		
		setReportFilename("/ie/galrirel/report/JobReport.jasper");
		super.abbreviation = "JOB";
	}

	@Override
	public String getReportName()
	{
		return "Job";
	}
}
