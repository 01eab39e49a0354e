package ie.galrirel.beans;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A code field: Enter or leaving the field looks up the code typed (trimmed).
 */
abstract class CodeSearchField extends JPanel
{
	private final JTextField txtCode = new JTextField();

	CodeSearchField()
	{
		super(new BorderLayout());
		add(txtCode);
		txtCode.addActionListener(e -> lookUp(txtCode.getText().trim()));
		txtCode.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				lookUp(txtCode.getText().trim());
			}
		});
	}

	protected abstract void lookUp(String code);
}
