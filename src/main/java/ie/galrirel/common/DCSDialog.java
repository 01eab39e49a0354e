package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import javax.swing.JDialog;

/**
 * The application's dialogs: owned by the main window and shown over it.
 */
public class DCSDialog extends JDialog
{
	public DCSDialog()
	{
		super(Helper.getMasterFrame());
	}

	/**
	 * Shows the dialog centred on its owner; a modal one returns when it closes.
	 */
	public void showMe(boolean resizable)
	{
		setResizable(resizable);
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
