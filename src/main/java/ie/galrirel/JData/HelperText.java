package ie.galrirel.JData;

/**
 * Text helpers.
 */
public class HelperText
{
	/**
	 * The text with each single quote doubled, to stand inside a quoted SQL literal.
	 */
	public static String dbSafe(String s)
	{
		return s == null ? null : s.replace("'", "''");
	}
}
