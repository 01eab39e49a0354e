/*
 * Writes the form-encoded parameters as the request body, encoded in the platform's default
 * charset, and closes the connection's output stream when done.
 */
package ie.torletec.webproduct.export.restfulservices;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Writes a request's form-encoded body to its connection.
 */
public class SendRequestOutputStream
{
	public void sendRequest(HttpURLConnection connection, String urlParameters) throws IOException
	{
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(urlParameters.getBytes());
		}
	}
}
