/*
 * Walks a WsJobQuotation through its persistence lifecycle: saving a new one, finding it by
 * primary key or by a column map, cancelling an unsaved change, updating and deleting. A second
 * test checks that a quotation whose creation is cancelled or only virtually saved writes nothing.
 * setUp truncates the table with restart identity before each test, so generated ids start afresh.
 */
package ie.torletec.hire.workshop.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.TestDatabase;

import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WsJobQuotationTest
{
	@BeforeEach
	void setUp()
	{
		TestDatabase.connect();
		TestDatabase.sql("truncate ws_job_quotation restart identity");
	}

	@Test
	void createFindChangeRevertAndDelete() throws Exception
	{
		WsJobQuotation q = new WsJobQuotation();
		q.setQuotationId(7);
		q.setJobId(70);
		q.save();
		assertTrue(q.isPersistent());
		assertFalse(q.isInCreation());

		WsJobQuotation found = WsJobQuotation.findbyPK(q.getId());
		assertEquals(70, found.getJobId());
		assertEquals(q, found);
		HashMap key = new HashMap();
		key.put("job_id", 70);
		// findbyHashMap finds the row from the map alone when no where clause is given, and also
		// with an explicit clause that names the map key as a parameter.
		assertEquals(q.getId(), WsJobQuotation.findbyHashMap(key, null).getId());
		assertEquals(q.getId(), WsJobQuotation.findbyHashMap(key, "job_id = :job_id").getId());

		// The cast picks the Integer overload of setQuotationId so a null can be passed.
		found.setQuotationId((Integer) null);
		assertTrue(found.isnullQuotationId());
		// cancel puts back the values as last loaded, so the quotation id returns to 7.
		found.cancel();
		assertEquals(7, found.getQuotationId());

		found.setJobId(71);
		found.save();
		assertEquals(71, WsJobQuotation.findbyPK(q.getId()).getJobId());

		found.setDeleted();
		found.save();
		assertNull(WsJobQuotation.findbyPK(q.getId()));
	}

	@Test
	void cancelOrVirtualSaveOfANewQuotationWritesNothing() throws Exception
	{
		WsJobQuotation q = new WsJobQuotation();
		q.setJobId(5);
		// virtualSave ends the creation state without writing a row, and revert then goes back to
		// the values it held, job 5.
		q.virtualSave();
		assertFalse(q.isInCreation());
		q.setJobId(6);
		q.revert();
		assertEquals(5, q.getJobId());

		WsJobQuotation fresh = new WsJobQuotation();
		fresh.cancel();
		assertTrue(fresh.isDeleted());
		fresh.save();
		// The DO block raises when any row exists, which makes this statement fail the test if
		// either quotation reached the table.
		TestDatabase.sql("do $$ begin if (select count(*) from ws_job_quotation) > 0 then raise 'rows written'; end if; end $$");
	}
}
