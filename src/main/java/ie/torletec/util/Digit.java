package ie.torletec.util;

/**
 * The digits 0 to 9 and their words, as printed on cheques.
 */
public enum Digit
{
	ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE;

	public final String name = name();

	public static Digit getDigit(int digit)
	{
		return values()[digit];
	}
}
