package ie.galrirel.common;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document that holds at most a given number of characters; text past it is cut off.
 */
public class TextDocument extends PlainDocument
{
	private final int max;

	public TextDocument(int max)
	{
		this.max = max;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
	{
		if (str != null && getLength() + str.length() > max)
		{
			str = str.substring(0, Math.max(0, max - getLength()));
		}
		super.insertString(offs, str, a);
	}
}
