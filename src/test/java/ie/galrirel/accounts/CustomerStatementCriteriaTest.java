/*
 * Checks CustomerStatementCriteria.isCustomerStatementCriteriaMet for three customers in one
 * period. The first has a ledger row in that period, the second has only an allocation row in it,
 * and the third has just a ledger row for an earlier period. The test then reads the private
 * static transactionStatement field by reflection to show that every check closes the statement
 * left open by the check before it.
 */
package ie.galrirel.accounts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.TestDatabase;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.Period;

import java.lang.reflect.Field;
import java.sql.Date;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class CustomerStatementCriteriaTest
{
	@Test
	void metByLedgerRowsOrElseAllocationsInThePeriod() throws Exception
	{
		TestDatabase.connect();
		TestDatabase.sql("truncate cust, sledger, sallocper",
				"insert into cust (depot, cod, nam) values (1, 'LEDG', 'Ledger'), (1, 'ALLOC', 'Alloc'), (1, 'NONE', 'None')",
				"insert into sledger (depot, cod, period) values (1, 'LEDG', '2026-11-30'), (1, 'NONE', '2026-10-31')",
				"insert into sallocper (cust, period) values ('ALLOC', '2026-11-30')");
		Period november = new Period(Date.valueOf("2026-11-30"));
		assertTrue(CustomerStatementCriteria.isCustomerStatementCriteriaMet(Customer.findbyLocationCust((short) 1, "LEDG"), november));
		assertTrue(CustomerStatementCriteria.isCustomerStatementCriteriaMet(Customer.findbyLocationCust((short) 1, "ALLOC"), november));
		// The field is private and static, so setAccessible plus get(null) reads the statement
		// kept by the second check before the third one runs.
		Field prepared = CustomerStatementCriteria.class.getDeclaredField("transactionStatement");
		prepared.setAccessible(true);
		Statement previous = (Statement) prepared.get(null);
		assertFalse(CustomerStatementCriteria.isCustomerStatementCriteriaMet(Customer.findbyLocationCust((short) 1, "NONE"), november));
		// The third check must have closed the statement it found from the second, or this fails.
		assertTrue(previous.isClosed(), "each check closes the statements of the one before");
	}
}
