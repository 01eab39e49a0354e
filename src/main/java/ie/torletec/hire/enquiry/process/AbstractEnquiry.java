package ie.torletec.hire.enquiry.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * An enquiry on one entity: a caller puts the criteria objects by name, process() runs
 * prepareSQL() and shows each row as a business object in the columns getColumns() names.
 */
public abstract class AbstractEnquiry
{
	private final Map<String, Object> objects = new HashMap<>();

	public void setObject(String name, Object value)
	{
		objects.put(name, value);
	}

	public Object getObject(String name)
	{
		return objects.get(name);
	}

	public abstract BusinessObject getBusinessObject();

	/**
	 * The criteria as header texts.
	 */
	public abstract Map convertMap();

	protected abstract PreparedStatement prepareSQL();

	public abstract LinkedMap getColumns();

	public BeanTableModel process()
	{
		EntityTable table = getBusinessObject().getRow().getTable();
		WrappedList list = new WrappedList();
		try (PreparedStatement ps = prepareSQL(); ResultSet rs = ps.executeQuery())
		{
			while (rs.next())
			{
				list.add(table.newObject(rs));
			}
		}
		catch (SQLException e)
		{
			throw new WrappedException(e);
		}
		return new BeanTableModel(list, getColumns());
	}
}
