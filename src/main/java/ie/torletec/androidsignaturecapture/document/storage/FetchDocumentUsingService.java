package ie.torletec.androidsignaturecapture.document.storage;

import ie.torletec.dao.SigcapQueueDao;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Fetches the docket of a queue row from the repository service; a missing document comes back as
 * a SOAPFaultException.
 */
public class FetchDocumentUsingService
{
	public static final boolean SIGNED = true;
	private SigcapQueueDao dao;

	public FetchDocumentUsingService(SigcapQueueDao dao)
	{
		this.dao = dao;
	}

	public InputStream fetchSignedDocument()
	{
		return fetch(SIGNED);
	}

	public InputStream fetchUnsignedDocument()
	{
		return fetch(!SIGNED);
	}

	private InputStream fetch(boolean signed)
	{
		return new ByteArrayInputStream(StoreDocumentUsingService.repository().fetchDocument(dao.getFilename(), signed));
	}
}
