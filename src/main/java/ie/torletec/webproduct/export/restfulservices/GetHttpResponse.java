package ie.torletec.webproduct.export.restfulservices;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Reads the body of a connection's response.
 */
public class GetHttpResponse
{
	private HttpURLConnection connection;

	public GetHttpResponse(HttpURLConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * The body, each line ended by '\r'; an error status (4xx, 5xx) throws IOException.
	 */
	public StringBuilder getResponseString() throws IOException
	{
		StringBuilder response = new StringBuilder();
		try (BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)))
		{
			String line;
			while ((line = rd.readLine()) != null)
			{
				response.append(line).append('\r');
			}
		}
		return response;
	}
}
