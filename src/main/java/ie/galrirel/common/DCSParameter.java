package ie.galrirel.common;

/**
 * One condition of a {@link DCSPreparedStatement}: column, operator and the value bound to its ?.
 */
public class DCSParameter
{
	final String conjunction;
	final String column;
	final String operator;
	final Object value;

	/**
	 * The condition column = value, joined with and.
	 */
	public DCSParameter(String column, Object value)
	{
		this(" and ", column, "=", value);
	}

	public DCSParameter(String conjunction, String column, String operator, Object value)
	{
		this.conjunction = conjunction;
		this.column = column;
		this.operator = operator;
		this.value = value;
	}
}
