/*
 * Fills the workshop job reports from a job enquiry over the HireData rows, and checks how invoice
 * header details are drawn from a workshop job. details runs IheadDetailsFromJob for location 1
 * with a contract and invoice ref, then returns the filled map's values ordered by key.
 */
package ie.torletec.hire.workshop.job.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.torletec.hire.HireData;
import ie.torletec.hire.workshop.process.JobEnquiryProcess;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JobReportsTest
{
	@BeforeAll
	static void data()
	{
		HireData.load();
	}

	@Test
	void reportsFillFromAJobEnquiry()
	{
		JobReport job = new JobReport();
		job.setTableModel(new JobEnquiryProcess().process());
		assertEquals(1, job.getPageCount());
		JobSummaryReport2 summary = new JobSummaryReport2();
		summary.setTableModel(new JobEnquiryProcess().process());
		List<JRPrintElement> e = summary.getJasperPrint().getPages().get(0).getElements();
		// The last element on the summary's first page is the total of the three seeded job costs,
		// 150 + 80 + 0 = 230.00.
		assertEquals("230.00", ((JRPrintText) e.get(e.size() - 1)).getFullText());
	}

	private static String details(int contract, int ref)
	{
		HashMap map = new HashMap();
		new IheadDetailsFromJob(1, contract, ref, "IN", map).populateIheadDetailsFromWSJob();
		// A TreeMap orders the values by key, so the string is the same whatever order the HashMap
		// holds them in.
		return new TreeMap(map).values().toString();
	}

	@Test
	void theContractsJobElseTheInvoicesJobElseAnEmptyOne()
	{
		// Contract 500 has a linked job, 1001; contract 501 has none, so the job linked to invoice
		// 700, 1002 with its mower serial, is used; with neither link the details come back empty
		// or null.
		assertEquals("[Account, 1001, Due, , ]", details(500, 700));
		assertEquals("[Cash, 1002, Sharpen, Lawn mower, M-123]", details(501, 700));
		assertEquals("[, null, null, , ]", details(501, 701));
	}
}
