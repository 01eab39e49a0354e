package ie.galrirel.beans;

import ie.galrirel.accounts.purchases.Supplier;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A supplier code field: Enter or leaving the field looks the code up and fires property
 * "Supplier" with the supplier found (null for none).
 */
public class beanSupplierSearch extends JPanel
{
	private final JTextField txtCode = new JTextField();
	private Supplier supplier;

	public beanSupplierSearch()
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
		Supplier old = supplier;
		supplier = code.isEmpty() ? null : Supplier.findbyPK(code);
		firePropertyChange("Supplier", old, supplier);
	}

	public Supplier getSupplier()
	{
		return supplier;
	}
}
