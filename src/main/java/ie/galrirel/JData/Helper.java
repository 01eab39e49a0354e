package ie.galrirel.JData;

import java.awt.Component;
import java.awt.Frame;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Shared helpers for database statements, formats and message boxes.
 */
public class Helper
{
	private static final Logger logger = Logger.getLogger("ie.galrirel.JData.Helper");

	public static final BigDecimal ZERO = new BigDecimal("0.00");

	public static final SimpleDateFormat UK_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	public static int executeUpdate(String sql)
	{
		try (Statement stat = DBConnection.getConnection().createStatement())
		{
			return stat.executeUpdate(sql);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error executing " + sql, e);
		}
	}

	/**
	 * Runs a query; the caller closes the result set and its statement with
	 * killResultSetandStatement.
	 */
	public static ResultSet executeQuery(String sql)
	{
		try
		{
			return DBConnection.getConnection().createStatement().executeQuery(sql);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error executing " + sql, e);
		}
	}

	public static ResultSet executeQuery(PreparedStatement stat)
	{
		try
		{
			return stat.executeQuery();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error executing " + stat, e);
		}
	}

	/**
	 * A statement for a stored procedure call in JDBC escape syntax ({call name(?)}).
	 */
	public static PreparedStatement prepareSP(String sql)
	{
		try
		{
			return DBConnection.getConnection().prepareCall(sql);
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error preparing " + sql, e);
		}
	}

	public static void killResultSet(ResultSet rs)
	{
		close(rs);
	}

	public static void killResultSetandStatement(ResultSet rs)
	{
		try
		{
			if (rs != null)
			{
				close(rs.getStatement());
			}
		}
		catch (SQLException e)
		{
			logger.warn("Cannot close statement", e);
		}
		close(rs);
	}

	public static void close(ResultSet rs)
	{
		try
		{
			if (rs != null)
			{
				rs.close();
			}
		}
		catch (SQLException e)
		{
			logger.warn("Cannot close result set", e);
		}
	}

	public static void close(Statement stat)
	{
		try
		{
			if (stat != null)
			{
				stat.close();
			}
		}
		catch (SQLException e)
		{
			logger.warn("Cannot close statement", e);
		}
	}

	public static void info(String message)
	{
		logger.info(message);
	}

	/**
	 * Appends part, with the separator before it when the buffer already holds something.
	 */
	public static void sepAppend(StringBuffer sb, String separator, String part)
	{
		if (sb.length() > 0)
		{
			sb.append(separator);
		}
		sb.append(part);
	}

	/**
	 * The format a text field shows its value in: the value as it is (a java.util.Formatter
	 * pattern).
	 */
	public static String getFormatString()
	{
		return "%s";
	}

	/**
	 * The application's main window: the first frame that is showing, or null.
	 */
	public static Frame getMasterFrame()
	{
		for (Frame f : Frame.getFrames())
		{
			if (f.isShowing())
			{
				return f;
			}
		}
		return null;
	}

	public static boolean msgBoxOKCancel(Component parent, String message, String title)
	{
		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	}

	/**
	 * 0 when the user answers yes.
	 */
	public static int msgBoxYesNo(Component parent, String message, String title)
	{
		return JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION);
	}
}
