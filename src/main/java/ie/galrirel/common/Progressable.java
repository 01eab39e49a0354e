package ie.galrirel.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A process that tells its listeners how it is going: the properties note (a message),
 * progress (0 to 100) and indeterminate.
 */
public abstract class Progressable
{
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		listeners.addPropertyChangeListener(l);
	}

	protected void fireNoteChange(String note)
	{
		listeners.firePropertyChange("note", null, note);
	}

	protected void fireProgressChange(int progress)
	{
		listeners.firePropertyChange("progress", null, progress);
	}

	protected void fireIndeterminate(boolean indeterminate)
	{
		listeners.firePropertyChange("indeterminate", null, indeterminate);
	}
}
