package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.WrappedException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Who is working, where and on which date, from the general settings operator, depot and
 * operatingDate (yyyy-MM-dd; today when not set).
 */
public class SystemInfo
{
	/**
	 * The operator signed on.
	 */
	public static class Operator
	{
		private final String cod;

		Operator(String cod)
		{
			this.cod = cod;
		}

		public String getCod()
		{
			return cod;
		}
	}

	public static Operator getOperator()
	{
		return new Operator(Configuration.retrieve().getValue("operator"));
	}

	public static Date getOperatingDate()
	{
		String date = Configuration.retrieve().getValue("operatingDate");
		try
		{
			return date.isEmpty() ? new Date() : new SimpleDateFormat("yyyy-MM-dd").parse(date);
		}
		catch (ParseException e)
		{
			throw new WrappedException(e);
		}
	}

	public static Depot getDepot()
	{
		return Depot.findbyPK(Short.parseShort(Configuration.retrieve().getValue("depot")));
	}
}
