package ie.galrirel.beans;

import ie.galrirel.accounts.purchases.Supplier;

/**
 * A supplier code field: Enter or leaving the field looks the code up and fires property
 * "Supplier" with the supplier found (null for none).
 */
public class beanSupplierSearch extends CodeSearchField
{
	private Supplier supplier;

	@Override
	protected void lookUp(String code)
	{
		Supplier old = supplier;
		supplier = code.isEmpty() ? null : Supplier.findbyPK(code);
		firePropertyChange("Supplier", old, supplier);
	}

	public Supplier getSupplier()
	{
		return supplier;
	}
}
