/*
 * Stand-in for the document repository service (JAX-WS) that proof-of-delivery dockets are stored
 * in. Keeps each PDF in a folder under its file name (the last part of the name it is given); the
 * signed copy lies beside it as signed-NAME once a device has signed it. An unknown name faults.
 * Start: java -cp target/classes:$(cat cp.txt) stubs.repository.DocumentRepositoryStandIn 8096 FOLDER
 * (port 8096 is the repositoryServiceUrl setting).
 */
package stubs.repository;

import ie.torletec.androidsignaturecapture.document.storage.DocumentRepository;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

@WebService(endpointInterface = "ie.torletec.androidsignaturecapture.document.storage.DocumentRepository", targetNamespace = DocumentRepository.NS, serviceName = "DocumentRepositoryService")
public class DocumentRepositoryStandIn implements DocumentRepository
{
	private final File folder;

	public DocumentRepositoryStandIn(File folder)
	{
		this.folder = folder;
		folder.mkdirs();
	}

	/** Publishes the service at http://127.0.0.1:PORT/repository. */
	public static Endpoint publish(int port, File folder)
	{
		return Endpoint.publish("http://127.0.0.1:" + port + "/repository", new DocumentRepositoryStandIn(folder));
	}

	public static void main(String[] args)
	{
		publish(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Document repository at http://127.0.0.1:" + args[0] + "/repository");
	}

	private File file(String filename, boolean signed)
	{
		String name = new File(filename.replace('\\', '/')).getName();
		return new File(folder, signed ? "signed-" + name : name);
	}

	public void storeDocument(String filename, byte[] document)
	{
		try
		{
			Files.write(file(filename, false).toPath(), document);
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Cannot store " + filename, ex);
		}
	}

	public byte[] fetchDocument(String filename, boolean signed)
	{
		try
		{
			return Files.readAllBytes(file(filename, signed).toPath());
		}
		catch (IOException ex)
		{
			throw new RuntimeException("No " + (signed ? "signed " : "") + "document " + filename, ex);
		}
	}
}
