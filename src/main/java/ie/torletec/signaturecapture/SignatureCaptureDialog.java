/*
 * Lets the user draw a signature with the mouse on an off-screen 400x150 image that a panel
 * paints, then on OK writes it as a PNG to a per-signer file and keeps it with the chosen contact.
 * Mouse presses and drags draw into the image and repaint the panel, and Clear whitens it. Callers
 * show the dialog, may call setCursorPosition, and read getImage and getCustomerContact after it
 * closes.
 */
package ie.torletec.signaturecapture;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A pad the user signs with the mouse. The customer's signature (with a picker of the customer's
 * contacts) is saved on OK as user.home/Signature1.png, the operator's as Signature2.png.
 */
public class SignatureCaptureDialog extends JDialog
{
	private final BufferedImage pad = new BufferedImage(400, 150, BufferedImage.TYPE_INT_RGB);
	/**
	 * Draws only the image, with no super call, so the panel shows exactly the pad's pixels.
	 */
	private final JPanel padPanel = new JPanel()
	{
		@Override
		protected void paintComponent(Graphics g)
		{
			g.drawImage(pad, 0, 0, null);
		}
	};
	private final JComboBox contacts = new JComboBox();
	private final String imageFile;
	private Point last;
	private Image image;
	private CustomerContact customerContact;

	public SignatureCaptureDialog(Frame parent, boolean modal, Customer customer, boolean customerSigning, String title)
	{
		super(parent, title, modal);
		imageFile = System.getProperty("user.home") + File.separator + (customerSigning ? "Signature1.png" : "Signature2.png");
		// A new TYPE_INT_RGB image starts all black, so the pad is whitened before anyone signs.
		clear();
		padPanel.setPreferredSize(new Dimension(pad.getWidth(), pad.getHeight()));
		MouseAdapter pen = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				last = e.getPoint();
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				// Joins the previous point to the current one, so a drag of many events forms one
				// continuous 2-pixel antialiased stroke; last then moves on for the next segment.
				Graphics2D g = pad.createGraphics();
				g.setColor(Color.BLACK);
				g.setStroke(new BasicStroke(2));
				g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				g.drawLine(last.x, last.y, e.getX(), e.getY());
				g.dispose();
				last = e.getPoint();
				padPanel.repaint();
			}
		};
		padPanel.addMouseListener(pen);
		padPanel.addMouseMotionListener(pen);
		JPanel buttons = new JPanel();
		// Only a customer signature fills and shows the contact picker; otherwise the picker stays
		// empty and accept records a null contact.
		if (customerSigning)
		{
			for (Object contact : CustomerContact.findbyCustomer(customer))
			{
				contacts.addItem(contact);
			}
			buttons.add(contacts);
		}
		JButton clear = new JButton("Clear");
		clear.addActionListener(e -> clear());
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> accept());
		buttons.add(clear);
		buttons.add(ok);
		getContentPane().add(padPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	private void clear()
	{
		Graphics g = pad.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, pad.getWidth(), pad.getHeight());
		g.dispose();
		padPanel.repaint();
	}

	private void accept()
	{
		try
		{
			// The file is written first: if saving fails, the exception leaves image and contact
			// unset and the dialog open.
			ImageIO.write(pad, "png", new File(imageFile));
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Failed to save the signature " + imageFile, ex);
		}
		image = pad;
		customerContact = (CustomerContact) contacts.getSelectedItem();
		dispose();
	}

	/**
	 * Puts the mouse pointer in the middle of the pad, so the signing starts there.
	 */
	public void setCursorPosition()
	{
		// Converts the pad's centre (200, 75) from panel to dialog coordinates, then adds the
		// dialog's position to get the screen point Robot needs; the layout done by pack must
		// already have run.
		Point p = SwingUtilities.convertPoint(padPanel, pad.getWidth() / 2, pad.getHeight() / 2, this);
		try
		{
			new Robot().mouseMove(getX() + p.x, getY() + p.y);
		}
		catch (Exception ex)
		{
			throw new RuntimeException("Failed to move the mouse pointer", ex);
		}
	}

	/**
	 * The signature, or null when the dialog was closed without OK.
	 */
	public Image getImage()
	{
		return image;
	}

	/**
	 * The contact picked, or null.
	 */
	public CustomerContact getCustomerContact()
	{
		return customerContact;
	}
}
