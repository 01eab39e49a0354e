package ie.torletec.xmlparser.factory;

import ie.galrirel.JData.WrappedException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an XML file and collects the elements named by getTagName(); a subclass turns each into
 * its objects in populateAnObjectList().
 */
public abstract class AbstractXMLParser
{
	protected List<Element> elementList = new ArrayList<>();

	public AbstractXMLParser(String fileName)
	{
		try
		{
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName))
					.getDocumentElement().getElementsByTagName(getTagName());
			for (int i = 0; i < nodes.getLength(); i++)
			{
				elementList.add((Element) nodes.item(i));
			}
		}
		catch (Exception e)
		{
			throw new WrappedException(e);
		}
	}

	public abstract String getTagName();

	public abstract void populateAnObjectList();

	/**
	 * The text of the first child element with that tag, or null when there is none.
	 */
	protected String getTextValue(Element element, String tagName)
	{
		NodeList nodes = element.getElementsByTagName(tagName);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
	}
}
