/*
 * Checks which workshop jobs the job enquiry returns for its filters, and how it labels those
 * filters. jobs applies name and value criteria through setObject and runs the enquiry. It then
 * gives each row as "job number status", with the number taken from the row's WsJob bean and the
 * status from column 3. It returns them as a sorted set, so the expected strings do not depend on
 * row order.
 */
package ie.torletec.hire.workshop.process;

import static ie.torletec.hire.workshop.process.JobEnquiryProcess.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.BeanTableModel;
import ie.torletec.hire.HireData;
import ie.torletec.hire.workshop.data.WsJob;

import java.util.TreeSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JobEnquiryProcessTest
{
	@BeforeAll
	static void data()
	{
		HireData.load();
	}

	private static String jobs(Object... criteria)
	{
		JobEnquiryProcess p = new JobEnquiryProcess();
		for (int i = 0; i < criteria.length; i += 2)
		{
			p.setObject((String) criteria[i], criteria[i + 1]);
		}
		BeanTableModel m = p.process();
		TreeSet<String> jobs = new TreeSet<>();
		for (int r = 0; r < m.getRowCount(); r++)
		{
			jobs.add(((WsJob) m.getBean(r)).getJobNumber() + " " + m.getValueAt(r, 3));
		}
		return jobs.toString();
	}

	@Test
	void enquiryShowsTheJobsItSelects() throws Exception
	{
		assertEquals("[1001 Open, 1002 Complete, 1003 Cancelled]", jobs());
		// Only job 1003 was seeded at location 2.
		assertEquals("[1003 Cancelled]", jobs(LOCATION, Depot.findbyPK((short) 2)));
	}

	@Test
	void completedAndCancelledJobsAreLeftOutWhenAsked()
	{
		// With completed excluded, job 1002, status Complete, drops out, while cancelled job 1003
		// still shows.
		assertEquals("[1001 Open, 1003 Cancelled]", jobs(EXCL_COMPLETED, true));
		assertEquals("[1001 Open, 1002 Complete]", jobs(EXCLUDE_CANCELLED, true, EXCL_COMPLETED, false));
		assertEquals("[1001 Open]", jobs(EXCL_COMPLETED, true, EXCLUDE_CANCELLED, true));
		JobEnquiryProcess p = new JobEnquiryProcess();
		p.setObject(EXCLUDE_CANCELLED, true);
		p.setObject(EXCL_COMPLETED, false);
		// convertMap turns the exclude flags into "Include" labels with the sense inverted, so
		// excluding cancelled shows "Include cancelled=No".
		assertEquals("{Include cancelled=No, Include completed=Yes}", p.convertMap().toString());
	}
}
