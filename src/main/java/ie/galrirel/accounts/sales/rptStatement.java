package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

/**
 * A customer's open-item statement at the end of a period: the ledger items up to the period
 * still outstanding, with what is outstanding on each. With allocations reversed, every item up
 * to the period shows its full amount. Zero items of the period itself can be left out.
 */
public class rptStatement extends DCSReportJfree8
{
	public rptStatement(short depot, String cod, Period period, boolean reverseAlloc, boolean excludeZeroTransactions)
	{
		super("rptStatement.jasper");
		Customer customer = Customer.findbyLocationCust(depot, cod);
		addProperty("Name", customer.getNam());
		addProperty("Cod", cod);
		addProperty("Period", period.getDate());
		setQuery("select dat, doc_type, ref, case when ? then amount else os end as amount from sledger where depot = ? and cod = ?"
				+ " and period <= ? and (? or os <> 0) and not (? and period = ? and amount = 0) order by dat, ser",
				reverseAlloc, depot, cod, period.getSQLDate(), reverseAlloc, excludeZeroTransactions, period.getSQLDate());
	}
}
