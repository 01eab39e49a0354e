/*
 * Builds a select from appended column, table and where fragments plus parameter conditions, then
 * prepares it on DBConnection's connection and binds each parameter's value. All fragments must be
 * added before getPreparedStatement reads them.
 */
package ie.galrirel.common;

import ie.galrirel.JData.DBConnection;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A select built from parts: columns, tables, where text, then the parameters' conditions.
 */
public class DCSPreparedStatement
{
	private final StringBuffer columns = new StringBuffer();
	private final StringBuffer tables = new StringBuffer();
	private final StringBuffer wheres = new StringBuffer();
	private final List<DCSParameter> parameters = new ArrayList<>();

	public void addColumns(String s)
	{
		columns.append(columns.length() > 0 ? ", " : "").append(s);
	}

	public void addTables(String s)
	{
		tables.append(tables.length() > 0 ? ", " : "").append(s);
	}

	public void addWheres(String s)
	{
		wheres.append(wheres.length() > 0 ? " and " : "").append(s);
	}

	public void addParameter(DCSParameter p)
	{
		parameters.add(p);
	}

	/**
	 * The statement with every parameter's value bound in order.
	 */
	public PreparedStatement getPreparedStatement() throws SQLException
	{
		// Works on a copy, so a second call does not add the conditions to wheres twice.
		StringBuffer where = new StringBuffer(wheres);
		for (DCSParameter p : parameters)
		{
			where.append(where.length() > 0 ? p.conjunction : "").append(p.column + " " + p.operator + " ?");
		}
		String sql = "select " + columns + " from " + tables + (where.length() > 0 ? " where " + where : "");
		PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
		// The conditions follow the where text, so the i-th parameter fills the i-th ? only while
		// the where text holds no ? of its own.
		for (int i = 0; i < parameters.size(); i++)
		{
			ps.setObject(i + 1, parameters.get(i).value);
		}
		return ps;
	}
}
