/*
 * Decides whether a customer needs a statement for a period by counting the customer's rows in the
 * sales ledger and in the allocations table for that period, and answering true if either count is
 * above zero. The customer, the period and both prepared queries live in static fields shared by
 * all calls. The two-argument entry point stores its inputs, prepares both queries and then runs
 * them. The no-argument check and the two public row checks reuse whatever was last prepared, so
 * they rely on an earlier two-argument call.
 */
package ie.galrirel.accounts;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CustomerStatementCriteria {

	private static Customer customer;
	private static Period statementPeriod;
	private static PreparedStatement transactionStatement;
	private static PreparedStatement allocationStatement;

	public static boolean isCustomerStatementCriteriaMet(Customer customer, Period statementPeriod) {
		CustomerStatementCriteria.customer = customer;
		CustomerStatementCriteria.statementPeriod = statementPeriod;
		init();
		return isCustomerStatementCriteriaMet();
	}

	private static void init() {
		prepareStatements();
	}

	private static void prepareStatements() {
		try {
			transactionStatement();
			allocationStatement();
		} catch (SQLException ex) {
			throw new RuntimeException("Failed to prepare CountStatement", ex);
		}
	}

	private static void transactionStatement() throws SQLException {
		String transactionQuery = "select count(*) as cnt from sledger where cod = ? and period = ? ";
		// Releases the statement left by any previous call before a new one replaces it.
		Helper.close(transactionStatement);
		transactionStatement = DBConnection.getConnection().prepareStatement(transactionQuery);
		transactionStatement.setString(1, customer.getCod());
		transactionStatement.setDate(2, statementPeriod.getSQLDate());
	}

	private static void allocationStatement() throws SQLException {
		String allocationQuery = "select count(*) as cnt from sallocper where cust = ? and period = ? ";
		Helper.close(allocationStatement);
		allocationStatement = DBConnection.getConnection().prepareStatement(allocationQuery);
		allocationStatement.setString(1, customer.getCod());
		allocationStatement.setDate(2, statementPeriod.getSQLDate());
	}

	public static boolean isCustomerStatementCriteriaMet() {
		try {
			return isStatementCriteriaMet();
		} catch (SQLException ex) {
			throw new RuntimeException("Failed to execute count query", ex);
		}
	}

	private static boolean isStatementCriteriaMet () throws SQLException {
		// The allocation count only runs when the ledger count finds no rows.
		if ( ( isTransactionsInStatementPeriod() ) || ( isAllocationsInStatementPeriodQuery() ) ) {
			return true;
		}
		return false;
	}


	public static boolean isTransactionsInStatementPeriod() throws SQLException {
		return foundRows(transactionStatement);
	}

	public static boolean isAllocationsInStatementPeriodQuery() throws SQLException {
		return foundRows(allocationStatement);
	}


	private static boolean foundRows(PreparedStatement statement) throws SQLException {
		try (ResultSet rs = statement.executeQuery()) {
			// A count(*) with no group by returns exactly one row, so the result of next() needs
			// no check; no matches gives cnt 0 and false.
			rs.next();
			int count = rs.getInt("cnt");
			return count > 0;
		}
	}


}
