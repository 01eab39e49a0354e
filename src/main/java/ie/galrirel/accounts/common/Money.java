package ie.galrirel.accounts.common;

/**
 * Money amounts: the currency amounts are kept in.
 */
public class Money
{
	private static String baseCurrency = "EUR";

	public static void setBaseCurrency(String currency)
	{
		baseCurrency = currency;
	}

	public static String getBaseCurrency()
	{
		return baseCurrency;
	}
}
