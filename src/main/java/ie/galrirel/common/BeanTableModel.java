/*
 * Shows a list of beans in a Swing table, reading each cell through the JavaBeans read method of
 * the property named for its column. The constructor copies the collection and splits the ordered
 * columns map into parallel heading and property lists, so column n uses entry n of each. Column
 * classes come from the first bean alone, so the rows are expected to share property types.
 */
package ie.galrirel.common;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.map.LinkedMap;

/**
 * A table of beans: one row a bean, one column a bean property. The columns map holds each
 * column's heading and the name of the property it shows, in order.
 */
public class BeanTableModel extends AbstractTableModel
{
	private final List beans;
	private final List<String> headings = new ArrayList<>();
	private final List<String> properties = new ArrayList<>();

	public BeanTableModel(Collection beans, LinkedMap columns)
	{
		this.beans = new ArrayList(beans);
		for (Object heading : columns.keySet())
		{
			headings.add(heading.toString());
			properties.add(columns.get(heading).toString());
		}
	}

	public Object getBean(int row)
	{
		return beans.get(row);
	}

	@Override
	public int getRowCount()
	{
		return beans.size();
	}

	@Override
	public int getColumnCount()
	{
		return headings.size();
	}

	@Override
	public String getColumnName(int column)
	{
		return headings.get(column);
	}

	@Override
	public Class getColumnClass(int column)
	{
		if (beans.isEmpty())
		{
			return Object.class;
		}
		Class type = descriptor(beans.get(0), column).getPropertyType();
		// A primitive type is boxed by reading element 0 of a new one-element array of it: int
		// gives Integer, boolean gives Boolean, so renderers see a wrapper class.
		return type.isPrimitive() ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass() : type;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Object bean = beans.get(row);
		try
		{
			return descriptor(bean, column).getReadMethod().invoke(bean);
		}
		catch (ReflectiveOperationException e)
		{
			throw new WrappedException(e);
		}
	}

	/**
	 * Searches the bean's properties by name on each call; a name with no match throws
	 * IllegalArgumentException.
	 */
	private PropertyDescriptor descriptor(Object bean, int column)
	{
		try
		{
			for (PropertyDescriptor pd : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors())
			{
				if (pd.getName().equals(properties.get(column)))
				{
					return pd;
				}
			}
		}
		catch (IntrospectionException e)
		{
			throw new WrappedException(e);
		}
		throw new IllegalArgumentException("No property " + properties.get(column) + " in " + bean.getClass().getName());
	}
}
