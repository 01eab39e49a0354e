package ie.torletec.hire;

/**
 * Plant kept one by one (single, with a number and serial) or by quantity (multiple).
 */
public enum PlantItemType
{
	SINGLE("S"), MULTIPLE("M");

	private final String letter;

	PlantItemType(String letter)
	{
		this.letter = letter;
	}

	/**
	 * The letter pdesc.typ holds.
	 */
	public String getSingleLetterRepresentation()
	{
		return letter;
	}
}
