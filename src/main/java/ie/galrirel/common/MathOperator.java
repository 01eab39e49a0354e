package ie.galrirel.common;

/**
 * The relations a value can be tested by, each with the symbol a user picks it by.
 */
public enum MathOperator
{
	EQUALS("="), GREATER_THAN(">"), GREATER_THAN_OR_EQUAL(">="), LESS_THAN("<"), LESS_THAN_OR_EQUAL("<="), NOT_EQUALS("<>");

	private final String symbol;

	private MathOperator(String symbol)
	{
		this.symbol = symbol;
	}

	public String getSymbol()
	{
		return symbol;
	}
}
