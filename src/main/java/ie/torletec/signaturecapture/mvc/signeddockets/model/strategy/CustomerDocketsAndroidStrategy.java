package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.androidsignaturecapture.document.utility.QueueManagerFactory;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.hire.Hmhead;
import ie.torletec.signaturecapture.mvc.signeddockets.model.SignedDocketBean;

/**
 * With proof of delivery the dockets are the hire movements' queue rows in the repository service.
 */
public class CustomerDocketsAndroidStrategy extends CustomerDocketsStrategy
{
	@Override
	protected void getSigCapHeadFromHmheadAndAddToBeanList(Hmhead hmhead)
	{
		try
		{
			SigcapQueueDao queue = SigcapQueueDao.findbyHireMovement(hmhead.getId());
			SignedDocketBean bean = new SignedDocketBean(queue.getId(), hmhead.getDocType(), hmhead.getDocNumber(), queue.getFilename(), hmhead.getDat(), queue.getFilename());
			bean.setQueueManager(QueueManagerFactory.createQueueManager(hmhead.getId()));
			beans.add(bean);
		}
		catch (JDataNotFoundException ex)
		{
			// no docket stored for this movement
		}
	}
}
