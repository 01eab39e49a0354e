package ie.torletec.webproduct.export.restfulservices;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A request's parameters in the order put, sent form-encoded.
 */
public class BuildUrlParameters extends LinkedHashMap<String, Object>
{
	/**
	 * name=value pairs joined by '&', each name and value URL-encoded in UTF-8 (null is sent empty).
	 */
	public String getUrlParameters()
	{
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, Object> e : entrySet())
		{
			if (s.length() > 0)
			{
				s.append('&');
			}
			s.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(Objects.toString(e.getValue(), ""), StandardCharsets.UTF_8));
		}
		return s.toString();
	}
}
