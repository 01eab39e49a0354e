package ie.galrirel.JData;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;

/**
 * A formatted text field that shows its value in a java.util.Formatter pattern and selects its
 * text when it gains the focus.
 */
public class FocusFormattedTextField extends JFormattedTextField
{
	public FocusFormattedTextField(final String format)
	{
		super(new DefaultFormatter()
		{
			@Override
			public String valueToString(Object value)
			{
				return value == null ? "" : String.format(format, value);
			}
		});
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				selectAll();
			}
		});
	}
}
