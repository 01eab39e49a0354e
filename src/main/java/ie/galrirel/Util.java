package ie.galrirel;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Small desktop helpers.
 */
public class Util
{
	/**
	 * Opens the file in the program the desktop uses for its type.
	 */
	public static void open(File file)
	{
		try
		{
			Desktop.getDesktop().open(file);
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Cannot open " + file, ex);
		}
	}
}
