/*
 * Stand-in for the imaging service (not the real one), for runs and tests on this machine: a JAX-WS
 * endpoint answering with the scanned contract images it keeps as PDF files, FOLDER/SER/*.pdf for the
 * sales ledger entry SER. Clients (ImagingProxy) find it by the setting imaging_service_url.
 * Start: java -cp target/classes:$(cat cp.txt) stubs.imaging.ImagingStandIn http://127.0.0.1:8095/imaging FOLDER
 */
package stubs.imaging;

import ie.galrirel.common.PDFWorks;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.Endpoint;

@WebService(name = "Imaging", serviceName = "ImagingService", targetNamespace = "http://imaging.hire.torletec.ie/")
public class ImagingStandIn
{
	private final File folder;

	public ImagingStandIn(File folder)
	{
		this.folder = folder;
	}

	@WebMethod
	@WebResult(name = "image")
	public List<byte[]> getContractImages(@WebParam(name = "sledger") List<Integer> sledgers, @WebParam(name = "collate") boolean collate)
	{
		List<File> kept = new ArrayList<>();
		for (Integer ser : sledgers)
		{
			File[] files = new File(folder, ser.toString()).listFiles((dir, name) -> name.endsWith(".pdf"));
			if (files != null)
			{
				Arrays.sort(files);
				kept.addAll(Arrays.asList(files));
			}
		}
		List<byte[]> images = new ArrayList<>();
		try
		{
			if (collate && !kept.isEmpty())
			{
				File joined = File.createTempFile("collated", ".pdf");
				PDFWorks.concat(joined.getPath(), kept.stream().map(File::getPath).toArray(String[]::new));
				kept = List.of(joined);
				joined.deleteOnExit();
			}
			for (File file : kept)
			{
				images.add(Files.readAllBytes(file.toPath()));
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return images;
	}

	public static void main(String[] args)
	{
		Endpoint.publish(args[0], new ImagingStandIn(new File(args[1])));
		System.out.println("Imaging stand-in at " + args[0] + "?wsdl, images in " + args[1]);
	}
}
