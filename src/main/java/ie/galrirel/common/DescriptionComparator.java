/*
 * Compares any two objects by their string forms, ignoring case; null compares as the text null.
 */
package ie.galrirel.common;

import java.util.Comparator;

/**
 * Orders descriptions alphabetically, ignoring case.
 */
public class DescriptionComparator implements Comparator<Object>
{
	@Override
	public int compare(Object a, Object b)
	{
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}
}
