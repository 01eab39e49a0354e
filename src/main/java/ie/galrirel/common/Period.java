/*
 * Holds a period's date, converts it for SQL parameters and steps it by months.
 */
package ie.galrirel.common;

import java.util.Calendar;
import java.util.Date;

/**
 * An accounting period, named by its date.
 */
public class Period
{
	private final Date date;

	public Period(Date date)
	{
		this.date = date;
	}

	public Date getDate()
	{
		return date;
	}

	public java.sql.Date getSQLDate()
	{
		return new java.sql.Date(date.getTime());
	}

	public Period addMonths(int months)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar keeps the day in range, so a month on from a 31st into a 30-day month lands on
		// the 30th.
		cal.add(Calendar.MONTH, months);
		return new Period(cal.getTime());
	}
}
