package ie.galrirel.beans;

import ie.galrirel.accounts.stock.ProductType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A product type code (plu) field: Enter or leaving the field looks the code up, fires property
 * getPropertyName() with the product type found (null for none) and tells its one action listener.
 */
public class beanProductTypeSearch extends JPanel
{
	private final JTextField txtCode = new JTextField();
	private ProductType selected;
	private ActionListener listener;

	public beanProductTypeSearch()
	{
		super(new BorderLayout());
		add(txtCode);
		txtCode.addActionListener(e -> lookUp());
		txtCode.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				lookUp();
			}
		});
	}

	private void lookUp()
	{
		String code = txtCode.getText().trim();
		List found = code.isEmpty() ? List.of() : ProductType.getET().loadList("plu = ?", code);
		ProductType old = selected;
		selected = found.isEmpty() ? null : (ProductType) found.get(0);
		firePropertyChange(getPropertyName(), old, selected);
		if (listener != null)
		{
			listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, code));
		}
	}

	/**
	 * Only one action listener is kept.
	 */
	public void addActionListener(ActionListener l) throws TooManyListenersException
	{
		if (listener != null)
		{
			throw new TooManyListenersException();
		}
		listener = l;
	}

	public String getPropertyName()
	{
		return "ProductType";
	}

	public ProductType getSelectedItem()
	{
		return selected;
	}
}
