package ie.galrirel.wizard;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * One page of a {@link Wizard}: its name, its description and its panel, whose property
 * changes it hears.
 */
public abstract class Step implements PropertyChangeListener
{
	private String name;
	private String description;
	private JPanel panel;
	Wizard wizard;

	public Step(String name, String description, JPanel panel)
	{
		this.name = name;
		this.description = description;
		this.panel = panel;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public void setPanel(JPanel panel)
	{
		this.panel = panel;
	}

	public Wizard getWizard()
	{
		return wizard;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		wizard.updateButtons();
	}

	public boolean isPreviousable()
	{
		return true;
	}

	/**
	 * The work done when the user leaves the step forward.
	 */
	public abstract void process();

	/**
	 * Null when the step may be left forward, else why not.
	 */
	public abstract String isValid();
}
