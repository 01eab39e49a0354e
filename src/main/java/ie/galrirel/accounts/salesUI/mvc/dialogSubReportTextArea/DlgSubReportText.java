package ie.galrirel.accounts.salesUI.mvc.dialogSubReportTextArea;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Asks for the text printed on a page after each statement.
 */
public class DlgSubReportText extends JDialog
{
	private final JTextArea text = new JTextArea(10, 40);
	private String subReportText;

	public DlgSubReportText(Frame owner, boolean modal)
	{
		super(owner, "Text after each statement", modal);
		JButton ok = new JButton("OK");
		ok.addActionListener(e ->
		{
			subReportText = text.getText();
			dispose();
		});
		add(new JScrollPane(text));
		add(ok, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * The text entered, or null when the dialog was closed without OK.
	 */
	public String getSubReportText()
	{
		return subReportText;
	}
}
