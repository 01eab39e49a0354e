/*
 * Stand-in for the web shop's REST API (not the real shop), for runs and tests on this machine.
 * The jobs reach it as their HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the
 * code's URL http://webshop.example/api/ stays. It checks each request's hash with the shared
 * secret, issues session keys and keeps each product's XML as CODE.xml in a folder.
 * Start: java -cp target/classes:$(cat cp.txt) stubs.webshop.WebShopStandIn PORT FOLDER
 */
package stubs.webshop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

public class WebShopStandIn
{
	/** The secret shared with the client (AuthenticationRequest.SECRETKEY). */
	static final String SECRET = "YOUR_SECRET_KEY";

	private HttpServer server;
	private Path folder;
	private Set<String> sessions = ConcurrentHashMap.newKeySet();

	public static void main(String[] args) throws IOException
	{
		new WebShopStandIn(Integer.parseInt(args[0]), Paths.get(args[1]));
	}

	/**
	 * Starts serving on 127.0.0.1 (port 0: a free one).
	 */
	public WebShopStandIn(int port, Path folder) throws IOException
	{
		this.folder = Files.createDirectories(folder);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/", this::handle);
		server.start();
		System.out.println("Web shop stand-in on port " + getPort() + ", products in " + folder.toAbsolutePath());
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		int status = 200;
		String answer;
		try
		{
			Map<String, String> p = new HashMap<>();
			for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
			{
				String[] nv = pair.split("=", 2);
				p.put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8), nv.length < 2 ? "" : URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
			}
			// a proxied request carries the absolute URI; its path names the service
			answer = answer(ex.getRequestMethod(), ex.getRequestURI().getPath().substring("/api/".length()), p);
		}
		catch (Refused r)
		{
			status = r.status;
			answer = "{\"error\":\"" + r.getMessage() + "\"}";
		}
		System.out.println(ex.getRequestURI() + " -> " + status + " " + answer);
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(body);
		}
	}

	private String answer(String method, String service, Map<String, String> p) throws Refused
	{
		boolean update = service.equals("updateProduct");
		if (!method.equals("POST") || !(update || service.equals("auth") || service.equals("uploadProducts")))
		{
			throw new Refused(404, "no service " + method + " " + service);
		}
		if (service.equals("auth"))
		{
			checkHash(p.get("client_id"), p);
			String key = UUID.randomUUID().toString().replace("-", "");
			sessions.add(key);
			return "{\"session_key\":\"" + key + "\"}";
		}
		if (!sessions.contains(p.get("session_key")))
		{
			throw new Refused(401, "unknown session");
		}
		checkHash(p.get("session_key"), p);
		String code;
		try
		{
			code = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(p.get("data"))))
					.getElementsByTagName("code").item(0).getTextContent();
		}
		catch (Exception e)
		{
			throw new Refused(400, "bad product XML");
		}
		Path file = folder.resolve(URLEncoder.encode(code, StandardCharsets.UTF_8) + ".xml");
		if (update && !Files.exists(file))
		{
			throw new Refused(404, "unknown product " + code);
		}
		try
		{
			Files.writeString(file, p.get("data"));
		}
		catch (IOException e)
		{
			throw new Refused(500, e.toString());
		}
		return "{\"result\":\"" + (update ? "updated " : "uploaded ") + code + "\"}";
	}

	/**
	 * Refuses unless hash is the HMAC-SHA256 (hex) of id followed by ts, keyed by the secret.
	 */
	private void checkHash(String id, Map<String, String> p) throws Refused
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			if (HexFormat.of().formatHex(mac.doFinal((id + p.get("ts")).getBytes(StandardCharsets.UTF_8))).equals(p.get("hash")))
			{
				return;
			}
		}
		catch (Exception e)
		{
			throw new Refused(500, e.toString());
		}
		throw new Refused(403, "wrong hash");
	}

	private static class Refused extends Exception
	{
		int status;

		Refused(int status, String message)
		{
			super(message);
			this.status = status;
		}
	}
}
