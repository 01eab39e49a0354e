package ie.galrirel.JData;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Connects the tests to the database that config.ini names, as the programs do, and runs the
 * statements that set up their rows.
 */
public class TestDatabase
{
	public static void connect()
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("POSTGRESDROGHEDALOCAL", "informix", "DATABASE");
	}

	public static void sql(String... statements)
	{
		try (Statement stat = DBConnection.getConnection().createStatement())
		{
			for (String s : statements)
			{
				stat.execute(s);
			}
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
	}
}
