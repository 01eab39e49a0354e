/*
 * Builds a map from sort code to bank name out of the NSC and Bank text of each element in the
 * inherited element list, filled once when the parser is constructed.
 */
package ie.torletec.xmlparser;

import ie.torletec.xmlparser.factory.AbstractXMLParser;

import java.util.HashMap;

import org.w3c.dom.Element;

public class SortCodeXMLParser extends AbstractXMLParser {
	
	private HashMap sortCodeHashMap = new HashMap();

	public SortCodeXMLParser(String fileName){
		super(fileName);
		populateAnObjectList();
	}
	@Override
	public String getTagName() {
		return "Entity";
	}

	@Override
	public final void populateAnObjectList() {
		  for (Element e : elementList) {
			  populateHashMap(e);
		  }

	}
	
	private void populateHashMap(Element e){
		String NSC =getTextValue(e,"NSC");
		String BANK =getTextValue(e,"Bank");
		// A repeated NSC replaces the bank name stored earlier.
		sortCodeHashMap.put(NSC, BANK);
	}
	
	public String getBankNameFromSortCode(String sortCode){ 
		// Gives null for a sort code that is not in the map.
		String code=(String)sortCodeHashMap.get(sortCode);
		return code;
	}

}
