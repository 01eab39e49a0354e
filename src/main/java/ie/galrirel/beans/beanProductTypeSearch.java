package ie.galrirel.beans;

import ie.galrirel.accounts.stock.ProductType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;

/**
 * A product type code (plu) field: Enter or leaving the field looks the code up, fires property
 * getPropertyName() with the product type found (null for none) and tells its one action listener.
 */
public class beanProductTypeSearch extends CodeSearchField
{
	private ProductType selected;
	private ActionListener listener;

	@Override
	protected void lookUp(String code)
	{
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
