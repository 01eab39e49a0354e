/*
 * Logs each error and shows it in a modal error box over the first showing frame, if any.
 */
package ie.galrirel;

import ie.galrirel.JData.Helper;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Messages shown to the user.
 */
public class Messages
{
	public static void error(String message)
	{
		Logger.getLogger("JData").error(message);
		JOptionPane.showMessageDialog(Helper.getMasterFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
