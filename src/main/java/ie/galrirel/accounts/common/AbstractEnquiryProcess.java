package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableModel;

/**
 * An enquiry whose criteria a caller sets by name; process() runs the query buildSQL() gives and
 * hands each row to addDataRow, which fills the table model.
 */
public abstract class AbstractEnquiryProcess
{
	protected DCSTableModel thisTM;
	private final Map<String, Object> values = new HashMap<>();

	public void setValue(String name, Object value)
	{
		values.put(name, value);
	}

	/**
	 * A value is set when it is there and not blank.
	 */
	public boolean isValueSet(String name)
	{
		Object v = values.get(name);
		return v != null && !v.toString().trim().isEmpty();
	}

	public String getString(String name)
	{
		Object v = values.get(name);
		return v == null ? null : v.toString();
	}

	public Integer getInt(String name)
	{
		return (Integer) values.get(name);
	}

	public Date getDate(String name)
	{
		return (Date) values.get(name);
	}

	public BigDecimal getBigDecimal(String name)
	{
		return (BigDecimal) values.get(name);
	}

	protected abstract String buildSQL();

	public abstract TableModel getTM();

	public abstract void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData);

	/**
	 * Runs the enquiry into an emptied table model.
	 */
	public void process()
	{
		getTM();
		thisTM.setRowCount(0);
		ResultSet rs = Helper.executeQuery(buildSQL());
		try
		{
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next())
			{
				Object[] row = new Object[md.getColumnCount()];
				for (int i = 0; i < row.length; i++)
				{
					row[i] = rs.getObject(i + 1);
				}
				addDataRow(row, md);
			}
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}
}
