package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.common.BeanTableModel;
import ie.torletec.signaturecapture.SigCapHead;
import ie.torletec.signaturecapture.mvc.signeddockets.model.SignedDocketBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds the listed dockets and their table model.
 */
public abstract class AbstractDocketStrategy implements DocketStrategy
{
	protected BeanTableModel model;
	protected List<SignedDocketBean> beans = new ArrayList<SignedDocketBean>();

	/**
	 * Adds the stored docket, described by its repository file name.
	 */
	protected void addToBeanList(SigCapHead sigCapHead, Date date)
	{
		beans.add(new SignedDocketBean(sigCapHead.getId(), sigCapHead.getDocType(), sigCapHead.getDocNumber(), sigCapHead.getFilename(), date, sigCapHead.getFilename()));
	}
}
