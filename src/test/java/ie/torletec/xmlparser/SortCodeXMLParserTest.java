/*
 * Writes a two-entry sort code file to a temp file and checks that each NSC maps to the Bank text
 * of its Entity.
 */
package ie.torletec.xmlparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SortCodeXMLParserTest
{
	@Test
	void looksUpTheBankOfASortCode() throws Exception
	{
		File xml = File.createTempFile("sortcodes", ".xml");
		Files.writeString(xml.toPath(), "<Entities><Entity><NSC>900017</NSC><Bank>Bank of Ireland</Bank></Entity>"
				+ "<Entity><NSC>931012</NSC><Bank>AIB</Bank></Entity></Entities>");
		SortCodeXMLParser parser = new SortCodeXMLParser(xml.getPath());
		assertEquals("AIB", parser.getBankNameFromSortCode("931012"));
		assertEquals("Bank of Ireland", parser.getBankNameFromSortCode("900017"));
		// A code matching no NSC yields null rather than an exception.
		assertNull(parser.getBankNameFromSortCode("111111"));
	}
}
