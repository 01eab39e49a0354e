package ie.galrirel.wizard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog showing its steps one at a time, with Previous, Next, Finish and Cancel. Leaving a
 * step forward needs its isValid() to answer null and runs its process(); Previous needs
 * isPreviousable().
 */
public class Wizard extends JDialog
{
	private final List<Step> steps = new ArrayList<>();
	private int current;
	private final JLabel name = new JLabel();
	private final JLabel description = new JLabel();
	private final JPanel centre = new JPanel(new BorderLayout());
	private final JButton previous = new JButton("< Previous");
	private final JButton next = new JButton("Next >");
	private final JButton finish = new JButton("Finish");

	public Wizard(Frame owner, String title)
	{
		super(owner, title, true);
		JPanel top = new JPanel(new GridLayout(2, 1));
		top.add(name);
		top.add(description);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancel = new JButton("Cancel");
		for (JButton b : new JButton[] { previous, next, finish, cancel })
		{
			buttons.add(b);
		}
		previous.addActionListener(e -> showStep(current - 1));
		next.addActionListener(e -> {
			if (leave())
			{
				showStep(current + 1);
			}
		});
		finish.addActionListener(e -> {
			if (leave())
			{
				finish();
				dispose();
			}
		});
		cancel.addActionListener(e -> dispose());
		add(top, BorderLayout.NORTH);
		add(centre);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Adds the step, which then hears its panel; the first step added is shown.
	 */
	public void addStep(Step step)
	{
		step.wizard = this;
		step.getPanel().addPropertyChangeListener(step);
		steps.add(step);
		showStep(current);
	}

	private boolean leave()
	{
		Step step = steps.get(current);
		String message = step.isValid();
		if (message != null)
		{
			JOptionPane.showMessageDialog(this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		step.process();
		return true;
	}

	private void showStep(int i)
	{
		current = i;
		Step step = steps.get(i);
		name.setText(step.getName());
		description.setText(step.getDescription());
		centre.removeAll();
		centre.add(step.getPanel());
		updateButtons();
		validate();
		repaint();
	}

	public void updateButtons()
	{
		previous.setEnabled(current > 0 && steps.get(current).isPreviousable());
		next.setEnabled(current < steps.size() - 1);
		finish.setEnabled(current == steps.size() - 1);
	}

	/**
	 * Run when Finish has left the last step.
	 */
	protected void finish()
	{
	}
}
