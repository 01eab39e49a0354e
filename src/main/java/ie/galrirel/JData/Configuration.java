package ie.galrirel.JData;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings of an ini file: keys before the first [section] are general settings, and each
 * section (a data source name) holds its own keys.
 */
public class Configuration
{
	private static Configuration current;

	private final Map<String, Map<String, String>> sections = new HashMap<>();

	public static Configuration create(String fileName)
	{
		Configuration conf = new Configuration();
		String section = "";
		conf.sections.put(section, new HashMap<>());
		try (BufferedReader in = new BufferedReader(new FileReader(fileName)))
		{
			for (String line = in.readLine(); line != null; line = in.readLine())
			{
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]"))
				{
					section = line.substring(1, line.length() - 1).trim();
					conf.sections.putIfAbsent(section, new HashMap<>());
				}
				else if (line.contains("=") && !line.startsWith(";") && !line.startsWith("#"))
				{
					int eq = line.indexOf('=');
					conf.sections.get(section).put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
		catch (IOException e)
		{
			throw new JDataRuntimeException("Cannot read configuration " + fileName, e);
		}
		current = conf;
		return conf;
	}

	public static Configuration retrieve()
	{
		return current;
	}

	/**
	 * A general setting, or "" when it is not set.
	 */
	public String getValue(String key)
	{
		return getValue("", key);
	}

	public String getValue(String section, String key)
	{
		Map<String, String> keys = sections.get(section);
		String value = keys == null ? null : keys.get(key);
		return value == null ? "" : value;
	}
}
