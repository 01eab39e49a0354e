package ie.torletec.webproduct.xmlgenerator;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Money;
import ie.torletec.webproduct.xmlgenerator.factory.xmlfactories.uploadproduct.xmlwebproduct.strategy.GeneratedWebProductsListStrategy;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the web shop's product XML from the web products in the database (product_type rows
 * with web_item 'Y'), one document per product, prices in Money's base currency.
 */
public class WebProductXMLGenerator
{
	private int mode;
	private GeneratedWebProductsListStrategy strategy;
	private List<String> xmlOutputList = new ArrayList<>();
	private String xmlString;

	public WebProductXMLGenerator()
	{
		this(0);
	}

	/**
	 * mode 0 makes documents to upload products, 1 to update them; the root's action says which.
	 */
	public WebProductXMLGenerator(int mode)
	{
		this(mode, null);
	}

	/**
	 * A null strategy sends every web product.
	 */
	WebProductXMLGenerator(int mode, GeneratedWebProductsListStrategy strategy)
	{
		this.mode = mode;
		this.strategy = strategy;
	}

	public void populateXML()
	{
		xmlOutputList.clear();
		StringBuilder all = new StringBuilder();
		String sql = "select plu, description, web_price from product_type where web_item = 'Y'"
				+ (strategy == null ? "" : " and nsuk = any(?)") + " order by plu";
		try (PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql))
		{
			if (strategy != null)
			{
				stat.setArray(1, stat.getConnection().createArrayOf("integer", strategy.getProductNsuks().toArray()));
			}
			ResultSet rs = stat.executeQuery();
			while (rs.next())
			{
				String product = "<product><code>" + escape(rs.getString("plu")) + "</code><name>" + escape(rs.getString("description"))
						+ "</name><price currency=\"" + Money.getBaseCurrency() + "\">" + rs.getBigDecimal("web_price") + "</price></product>";
				xmlOutputList.add(document(product));
				all.append(product);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Cannot read the web products", e);
		}
		xmlString = document(all.toString());
	}

	private String document(String products)
	{
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><dataimport action=\"" + (mode == 0 ? "upload" : "update") + "\">"
				+ products + "</dataimport>";
	}

	private static String escape(String text)
	{
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * One document per product, in the order of their codes.
	 */
	public List<String> getXmlOutputList()
	{
		return xmlOutputList;
	}

	/**
	 * One document holding every product.
	 */
	public String getXMLString()
	{
		return xmlString;
	}
}
