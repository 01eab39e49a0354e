package ie.galrirel.JData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The application's one database connection, opened from a data source section of the
 * configuration (keys url, and optionally user and password, which replace those given).
 */
public class DBConnection
{
	private static Connection con;
	private static int dbType;
	private static final Deque<String> transactions = new ArrayDeque<>();

	public static Connection newConnection(String dataSource, String user, String password)
	{
		Configuration conf = Configuration.retrieve();
		String url = conf.getValue(dataSource, "url");
		if (!conf.getValue(dataSource, "user").isEmpty())
		{
			user = conf.getValue(dataSource, "user");
			password = conf.getValue(dataSource, "password");
		}
		try
		{
			con = DriverManager.getConnection(url, user, password);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Cannot connect to " + dataSource, e);
		}
		dbType = url.startsWith("jdbc:postgresql") ? 4 : url.startsWith("jdbc:informix") ? 3 : 0;
		transactions.clear();
		return con;
	}

	public static Connection getConnection()
	{
		return con;
	}

	/**
	 * 3 for Informix, 4 for PostgreSQL.
	 */
	public static int getDBType()
	{
		return dbType;
	}

	/**
	 * Starts a named unit of work; a unit started inside another joins the outer one.
	 */
	public static void startTransaction(String name)
	{
		try
		{
			if (transactions.isEmpty())
			{
				con.setAutoCommit(false);
			}
			transactions.push(name);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Cannot start transaction " + name, e);
		}
	}

	/**
	 * Ends the named unit of work: the outermost one commits when it succeeded and rolls back
	 * otherwise; an inner one that failed rolls back the whole.
	 */
	public static void commitOrRollback(String name, boolean success)
	{
		try
		{
			if (!transactions.remove(name))
			{
				return; // an inner unit failed and has rolled back already
			}
			if (!success)
			{
				con.rollback();
			}
			if (transactions.isEmpty() || !success)
			{
				if (success)
				{
					con.commit();
				}
				transactions.clear();
				con.setAutoCommit(true);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Cannot end transaction " + name, e);
		}
	}
}
