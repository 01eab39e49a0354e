package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A customer's balance-forward statement: the balance of the periods before, then every ledger
 * item of the period at its full amount (so allocations need no reversing). Zero items can be
 * left out.
 */
public class rptStatementBalForward extends DCSReportJfree8
{
	public rptStatementBalForward(Period period, Customer customer, boolean reverseAlloc, boolean excludeZeroTransactions)
	{
		super("rptStatement.jasper");
		addProperty("Name", customer.getNam());
		addProperty("Cod", customer.getCod());
		addProperty("Period", period.getDate());
		try (PreparedStatement stat = DBConnection.getConnection().prepareStatement(
				"select coalesce(sum(amount), 0) from sledger where depot = ? and cod = ? and period < ?"))
		{
			stat.setShort(1, customer.getDepot());
			stat.setString(2, customer.getCod());
			stat.setDate(3, period.getSQLDate());
			ResultSet rs = stat.executeQuery();
			rs.next();
			addProperty("BalanceForward", rs.getBigDecimal(1));
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
		setQuery("select dat, doc_type, ref, amount from sledger where depot = ? and cod = ? and period = ?"
				+ " and (not ? or amount <> 0) order by dat, ser", customer.getDepot(), customer.getCod(), period.getSQLDate(), excludeZeroTransactions);
	}
}
