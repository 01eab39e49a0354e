package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.BeanTableModel;

/**
 * Which signed dockets a model lists.
 */
public interface DocketStrategy
{
	public BeanTableModel getBeanTableModel();

	public void setSledger(Sledger sledger);
}
