package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The company's settings, one key each in the table system_config. A switch is on when its value
 * is Y; a missing key gives the default the calling code expects.
 */
public class SystemConfiguration
{
	/**
	 * The key's value, or null when it is not set.
	 */
	public static String getValue(String key)
	{
		try (PreparedStatement stat = DBConnection.getConnection().prepareStatement("select value from system_config where key = ?"))
		{
			stat.setString(1, key);
			ResultSet rs = stat.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error reading setting " + key, e);
		}
	}

	private static boolean isOn(String key)
	{
		return "Y".equalsIgnoreCase(getValue(key));
	}

	private static Integer getInteger(String key)
	{
		String value = getValue(key);
		return value == null ? null : Integer.valueOf(value.trim());
	}

	public static boolean doNotIncrementChequeNumber()
	{
		return isOn("do_not_increment_cheque_number");
	}

	public static boolean dontIncludePaidInvoicesForCashCustomer()
	{
		return isOn("dont_include_paid_invoices_for_cash_customer");
	}

	/**
	 * 0 no signature capture, 1 the customer's signature, 2 the customer's and the operator's.
	 */
	public static int getSignatureCaptureSetting()
	{
		Integer setting = getInteger("signature_capture");
		return setting == null ? 0 : setting;
	}

	public static boolean isAgedCreditStatementsUsed()
	{
		return isOn("aged_credit_statements");
	}

	public static boolean isDisableCustomerCriteriaCheck()
	{
		return isOn("disable_customer_criteria_check");
	}

	public static boolean isPODInUse()
	{
		return isOn("pod_in_use");
	}

	/**
	 * 1 when the operator is asked whether a proof of delivery is being signed now; null when
	 * not set.
	 */
	public static Integer isPODPromptRequired()
	{
		return getInteger("pod_prompt");
	}

	public static boolean isPOHImagingActive()
	{
		return isOn("poh_imaging_active");
	}

	public static boolean isUsingNewAgingStoredProcedures()
	{
		return isOn("new_aging_stored_procedures");
	}

	public static boolean printInvoicesOnlyWhenStatementNotRequired()
	{
		return isOn("print_invoices_only_when_statement_not_required");
	}

	public static boolean printStatementSubReportDuringDocumentRun()
	{
		return isOn("print_statement_subreport_during_document_run");
	}
}
