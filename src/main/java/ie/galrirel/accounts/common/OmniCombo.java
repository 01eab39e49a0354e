package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.WrappedException;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * A combo box of every row of an entity's table. Each row shows as the values of the chosen
 * columns; the selected item is the entity itself, or null for the "nothing chosen" entry.
 */
public class OmniCombo extends JComboBox
{
	private final Map<Object, String> texts = new HashMap<>();
	private String nullText = "";

	public OmniCombo()
	{
		setRenderer(new DefaultListCellRenderer()
		{
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
			{
				return super.getListCellRendererComponent(list, value == null ? nullText : texts.get(value), index, selected, focus);
			}
		});
	}

	/**
	 * Loads the rows of the entity class's table (its static getET()), shown as the columns'
	 * values joined by spaces and sorted on that text by the comparator. With nullable, a null
	 * entry comes first and is selected.
	 */
	public void init(Class entityClass, String[] columns, Comparator comparator, boolean nullable)
	{
		List<BusinessObject> rows;
		try
		{
			rows = ((EntityTable) entityClass.getMethod("getET").invoke(null)).loadList(null);
		}
		catch (ReflectiveOperationException e)
		{
			throw new WrappedException(e);
		}
		texts.clear();
		for (BusinessObject bo : rows)
		{
			List<String> values = new ArrayList<>();
			for (String column : columns)
			{
				values.add(String.valueOf(bo.getRow().getString(column)));
			}
			texts.put(bo, String.join(" ", values));
		}
		rows.sort((a, b) -> comparator.compare(texts.get(a), texts.get(b)));
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		if (nullable)
		{
			model.addElement(null);
		}
		for (BusinessObject bo : rows)
		{
			model.addElement(bo);
		}
		setModel(model);
	}

	/**
	 * The text the null entry shows.
	 */
	public void setNullText(String nullText)
	{
		this.nullText = nullText;
		repaint();
	}
}
