package ie.galrirel.common;

import java.util.Arrays;

import javax.swing.table.DefaultTableModel;

/**
 * A table of rows with fixed column names and classes; a row longer than the columns is cut.
 */
public class DCSTableModel extends DefaultTableModel
{
	private final Class[] columnClasses;

	public DCSTableModel(String[] columnNames, Class[] columnClasses)
	{
		super(columnNames, 0);
		this.columnClasses = columnClasses;
	}

	public void addDataRow(Object[] rowData)
	{
		addRow(Arrays.copyOf(rowData, columnClasses.length));
	}

	@Override
	public Class getColumnClass(int column)
	{
		return columnClasses[column];
	}
}
