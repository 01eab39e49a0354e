package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * An SQL statement with its ? parameters' values, in order.
 */
public class SimplePreparedStatement
{
	private final String sql;
	private final List<Object> parameters;

	public SimplePreparedStatement(String sql, List<Object> parameters)
	{
		this.sql = sql;
		this.parameters = parameters;
	}

	public String getSql()
	{
		return sql;
	}

	/**
	 * The parameters' values, in order, for a log.
	 */
	public String getParametersString()
	{
		return parameters.toString();
	}

	/**
	 * The statement prepared on the current connection with its parameters set; the caller
	 * closes it.
	 */
	public PreparedStatement prepare() throws SQLException
	{
		PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql);
		for (int i = 0; i < parameters.size(); i++)
		{
			stat.setObject(i + 1, parameters.get(i));
		}
		return stat;
	}
}
