/*
 * Sends a docket's bytes to the document repository web service. storeDocument reads the whole
 * stream into memory and passes it under the file name. repository() builds a JAX-WS port from the
 * repositoryServiceUrl setting plus ?wsdl on each call, and FetchDocumentUsingService uses it too.
 */
package ie.torletec.androidsignaturecapture.document.storage;

import ie.galrirel.JData.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Stores a docket in the repository service at the repositoryServiceUrl setting.
 */
public class StoreDocumentUsingService
{
	private String filename;
	private InputStream inputStream;

	public StoreDocumentUsingService(String filename, InputStream inputStream)
	{
		this.filename = filename;
		this.inputStream = inputStream;
	}

	public void storeDocument()
	{
		try
		{
			// The stream is read to its end but not closed here, so the caller still owns it.
			repository().storeDocument(filename, inputStream.readAllBytes());
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Failed to read the document to store", ex);
		}
	}

	static DocumentRepository repository()
	{
		try
		{
			URL wsdl = new URL(Configuration.retrieve().getValue("repositoryServiceUrl") + "?wsdl");
			// The QName must match the namespace and service name in the WSDL, or the port cannot
			// be created.
			return Service.create(wsdl, new QName(DocumentRepository.NS, "DocumentRepositoryService")).getPort(DocumentRepository.class);
		}
		catch (MalformedURLException ex)
		{
			throw new RuntimeException("Bad repositoryServiceUrl setting", ex);
		}
	}
}
