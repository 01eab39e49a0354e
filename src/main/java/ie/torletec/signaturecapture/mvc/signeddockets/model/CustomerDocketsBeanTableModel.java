/*
 * Wraps a list of signed dockets in a table model whose columns, in the LinkedMap's insertion
 * order, pair each header with the bean property it shows.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.util.List;

/**
 * The table of signed dockets: type, reference, description and date.
 */
public class CustomerDocketsBeanTableModel
{
	private List<SignedDocketBean> beans;

	public CustomerDocketsBeanTableModel(List<SignedDocketBean> beans)
	{
		this.beans = beans;
	}

	public BeanTableModel getBeanTableModel()
	{
		LinkedMap columns = new LinkedMap();
		columns.put("Type", "docketTypeDescription");
		columns.put("Reference", "reference");
		columns.put("Description", "description");
		columns.put("Date", "date");
		// Each call builds a new model over the same list.
		return new BeanTableModel(beans, columns);
	}
}
