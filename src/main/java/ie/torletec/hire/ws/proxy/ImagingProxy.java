package ie.torletec.hire.ws.proxy;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.imaging.ImagingException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.Service;

/**
 * Client of the imaging service (JAX-WS), which keeps the scanned contract images of sales ledger
 * entries as PDF files. Its address is the setting imaging_service_url.
 */
public class ImagingProxy
{
	private static final String NS = "http://imaging.hire.torletec.ie/";
	private static ImagingProxy instance;
	private final Imaging port;

	/**
	 * The service's operations.
	 */
	@WebService(name = "Imaging", targetNamespace = NS)
	public interface Imaging
	{
		/**
		 * The PDF images kept for the entries (entries without one are left out), joined into
		 * one when collated.
		 */
		@WebMethod
		@WebResult(name = "image")
		List<byte[]> getContractImages(@WebParam(name = "sledger") List<Integer> sledgers, @WebParam(name = "collate") boolean collate);
	}

	private ImagingProxy(Imaging port)
	{
		this.port = port;
	}

	public static ImagingProxy getInstance() throws ImagingException
	{
		if (instance == null)
		{
			String url = SystemConfiguration.getValue("imaging_service_url");
			try
			{
				instance = new ImagingProxy(Service.create(new URL(url + "?wsdl"), new QName(NS, "ImagingService")).getPort(Imaging.class));
			}
			catch (Exception e)
			{
				throw new ImagingException("Imaging service not available at " + url, e);
			}
		}
		return instance;
	}

	/**
	 * The entries' scanned contracts as local PDF files, removed when the program ends if
	 * temporary.
	 */
	public List<File> getContractImagesBySLedgerIgnoreFileNotFound(List<Integer> sledgers, boolean collate, boolean temporary) throws ImagingException
	{
		List<File> files = new ArrayList<>();
		try
		{
			for (byte[] image : port.getContractImages(sledgers, collate))
			{
				File file = File.createTempFile("image", ".pdf");
				Files.write(file.toPath(), image);
				if (temporary)
				{
					file.deleteOnExit();
				}
				files.add(file);
			}
		}
		catch (IOException e)
		{
			throw new ImagingException("Cannot keep an image", e);
		}
		return files;
	}
}
