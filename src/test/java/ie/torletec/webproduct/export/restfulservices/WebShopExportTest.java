package ie.torletec.webproduct.export.restfulservices;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.galrirel.JData.TestDatabase;
import ie.galrirel.accounts.common.Money;
import ie.torletec.webproduct.mvc.webproduct.productexport.ProductExportModel;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.webshop.WebShopStandIn;

class WebShopExportTest
{
	@TempDir
	Path shop;
	WebShopStandIn standIn;
	ProductExportModel model = new ProductExportModel();
	List<ServerResponseDTO> told = new ArrayList<>();

	@BeforeEach
	void setUp() throws Exception
	{
		standIn = new WebShopStandIn(0, shop);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + standIn.getPort());
		TestDatabase.connect();
		TestDatabase.sql("truncate product_type restart identity",
				"insert into product_type (plu, description, web_item, web_price) values ('A1', 'Digger', 'Y', 120),"
						+ " ('A3', 'Breaker & chisel <10kg> é', 'Y', 35.5), ('A9', 'Skip', 'N', 20)");
		model.addObserver((o, arg) -> told.add((ServerResponseDTO) arg));
	}

	@AfterEach
	void tearDown()
	{
		standIn.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		Money.setBaseCurrency("EUR");
	}

	private String product(String code) throws Exception
	{
		return Files.readString(shop.resolve(code + ".xml"));
	}

	@Test
	void uploadsEveryWebProduct() throws Exception
	{
		TestHttpConnection.main(new String[0]);
		// Entities are escaped in the name, and the 35.5 price is sent with two decimals and the
		// base currency.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><dataimport action=\"upload\"><product><code>A3</code>"
				+ "<name>Breaker &amp; chisel &lt;10kg&gt; é</name><price currency=\"EUR\">35.50</price></product></dataimport>", product("A3"));
		assertTrue(product("A1").contains("<code>A1</code><name>Digger</name>"));
		assertFalse(Files.exists(shop.resolve("A9.xml")));

		Money.setBaseCurrency("GBP");
		// The refresh returns the last response, A3's, and tells the observers once per web item,
		// A1 first, each time with a total of 2.
		assertEquals("{\"result\":\"uploaded A3\"}\r", model.runFullProductRefresh());
		assertEquals(2, told.size());
		assertEquals(2, told.get(0).totalCountOfProducts);
		assertEquals("{\"result\":\"uploaded A1\"}\r", told.get(0).response);
		assertTrue(product("A1").contains("<price currency=\"GBP\">120.00</price>"));
	}

	@Test
	void updatesTheChosenOrAllWebProducts() throws Exception
	{
		model.runFullProductRefresh();
		TestDatabase.sql("update product_type set web_price = web_price + 1");
		told.clear();
		// Ids 2 and 3 are A3 and A9; only A3 is a web item, so one update is sent with a total of
		// 1, at 35.5 + 1 = 36.50, and A1 keeps 120.00.
		assertEquals("{\"result\":\"updated A3\"}\r", model.runProductUpdate(() -> List.of(2, 3)));
		assertEquals(1, told.size());
		assertEquals(1, told.get(0).totalCountOfProducts);
		assertTrue(product("A3").contains("action=\"update\"><product><code>A3</code>"));
		assertTrue(product("A3").contains(">36.50<"));
		assertTrue(product("A1").contains(">120.00<"));

		model.runFullProductUpdate();
		assertTrue(product("A1").contains("action=\"update\"><product><code>A1</code><name>Digger</name><price currency=\"EUR\">121.00<"));
		// One notice from the chosen update and two from the full one make 3.
		assertEquals(3, told.size());
	}

	@Test
	void aRefusedRequestStopsTheRun() throws Exception
	{
		// The hash text is built from a timestamp one higher than the one sent, so the shop
		// refuses it with a 403.
		AuthenticationRequest wrongHash = new AuthenticationRequest("http://webshop.example/api/", 2)
		{
			@Override
			public String createTxtToHash()
			{
				return "2" + (getTimestamp() + 1);
			}
		};
		assertTrue(assertThrows(RuntimeException.class, wrongHash::processRequest).getMessage().contains("403"));

		// A2 was never uploaded: the shop refuses its update, and A3 after it is not sent
		model.runFullProductRefresh();
		// A2 gets id 4 and, going by code, falls between A1 and A3 in the update run.
		TestDatabase.sql("insert into product_type (plu, description, web_item, web_price) values ('A2', 'Roller', 'Y', 80)");
		told.clear();
		assertThrows(RuntimeException.class, model::runFullProductUpdate);
		assertEquals(1, told.size());
		// The run counted three web items but only A1's notice came before the refusal, and A3
		// still holds its uploaded version.
		assertEquals(3, told.get(0).totalCountOfProducts);
		assertTrue(product("A1").contains("action=\"update\""));
		assertTrue(product("A3").contains("action=\"upload\""));
	}

	@Test
	void formEncodesAwkwardValues()
	{
		BuildUrlParameters parameters = new BuildUrlParameters();
		parameters.put("data", "<a b=\"1\">&+ é%</a>");
		parameters.put("ts", 5L);
		parameters.put("hash", null);
		// Values are form-encoded as UTF-8 with spaces as "+", é becoming %C3%A9 and a null giving
		// an empty value; parameters keep the order they were put in.
		assertEquals("data=%3Ca+b%3D%221%22%3E%26%2B+%C3%A9%25%3C%2Fa%3E&ts=5&hash=", parameters.getUrlParameters());
	}
}
