package ie.torletec.androidsignaturecapture.document.storage;

import javax.jws.WebService;

/**
 * The document repository service (JAX-WS): dockets kept by file name, with the signed copy beside
 * the stored one once a device has signed it. An unknown name is a fault.
 */
@WebService(targetNamespace = DocumentRepository.NS)
public interface DocumentRepository
{
	String NS = "http://repository.sigcapture/";

	void storeDocument(String filename, byte[] document);

	byte[] fetchDocument(String filename, boolean signed);
}
