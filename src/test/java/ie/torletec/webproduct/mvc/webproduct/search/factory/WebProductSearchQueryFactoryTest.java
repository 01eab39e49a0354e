/*
 * Checks that the web product search adds a condition only for each criterion set on the search
 * DTO, using fixed rows reloaded before every test. Each test sets DTO fields, runs the search
 * through the model and compares the space-joined PLUs it returns; expected strings are in
 * ascending PLU order, so they rely on the search returning that order.
 */
package ie.torletec.webproduct.mvc.webproduct.search.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ie.galrirel.JData.TestDatabase;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.BrandDAO;
import ie.torletec.dao.CategoryTreeDAO;
import ie.torletec.dao.ProductTypeListingDAO;
import ie.torletec.dao.ProductTypeTransportDAO;
import ie.torletec.webproduct.mvc.webproduct.search.WebProductSearchDTO;
import ie.torletec.webproduct.mvc.webproduct.search.WebProductSearchModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class WebProductSearchQueryFactoryTest
{
	/** Four product types, three in categories under Tools; DR200 is no web item. */
	public static void data()
	{
		TestDatabase.connect();
		// Restart identity makes generated keys start at 1, so DR100, DR200, SW100 and FX100 get
		// ids 1 to 4 and loadbyPK numbers hit fixed rows; the last insert puts products 1 and 2 in
		// category 2 (Drills), product 3 in category 3 (Saws), and FX100 in none.
		TestDatabase.sql("truncate supplier, department_group, department, brand, product_type_listing, product_type_transport,"
				+ " category_tree, product_type_category, product_type restart identity",
				"insert into supplier values ('ACME', 'Acme Tools'), ('BOLT', 'Bolt Fixings')",
				"insert into department_group values (1, 'Hire'), (2, 'Sales')",
				"insert into department values (10, 'Tools', 1), (30, 'Fixings', 2)",
				"insert into brand (name) values ('Makita'), ('Hilti')",
				"insert into product_type_listing (descr) values ('Listed'), ('Hidden')",
				"insert into product_type_transport values ('Courier'), ('Pallet')",
				"insert into category_tree (parent, name) values (null, 'Tools'), (1, 'Drills'), (1, 'Saws')",
				"insert into product_type (plu, description, dept, supplier, brand, listing, transport, web_item) values"
				+ " ('DR100', 'Hammer drill', 10, 'ACME', 1, 1, 'Courier', 'Y'), ('DR200', 'Core drill', 10, 'ACME', 2, 1, 'Pallet', 'N'),"
				+ " ('SW100', 'Saw', 10, 'BOLT', 1, 2, 'Courier', 'Y'), ('FX100', 'Bolts', 30, 'BOLT', 2, 1, 'Courier', 'Y')",
				"insert into product_type_category values (1, 2), (2, 2), (3, 3)");
	}

	private WebProductSearchDTO dto;

	@BeforeEach
	void setUp()
	{
		// Reloading keeps tests independent, and a new DTO means no criterion carries over.
		data();
		dto = new WebProductSearchDTO();
	}

	private String found()
	{
		WebProductSearchModel model = new WebProductSearchModel();
		model.handleSearch(dto);
		List<String> plus = new ArrayList<>();
		model.getProductTypeList().forEach(pt -> plus.add(pt.getPlu()));
		return String.join(" ", plus);
	}

	@Test
	void unsetCriteriaAddNothing()
	{
		// An empty category list counts as unset, so no parameters are bound and every row is
		// found, DR200 included.
		dto.categoryTreeList = new ArrayList<>();
		assertEquals("[]", new WebProductSearchQueryFactory(dto).getSimplePreparedStatement().getParametersString());
		assertEquals("DR100 DR200 FX100 SW100", found());
	}

	@Test
	void eachChosenRowNarrowsTheSearch()
	{
		// Each criterion is tried alone and reset to null; group 2 holds only department 30, so
		// only FX100 matches.
		dto.group = (DepartmentGroup) DepartmentGroup.getET().loadbyPK(2);
		assertEquals("FX100", found());
		dto.group = null;
		dto.department = (Department) Department.getET().loadbyPK(10);
		assertEquals("DR100 DR200 SW100", found());
		dto.department = null;
		dto.selectedProductType = (ProductType) ProductType.getET().loadbyPK(2);
		assertEquals("DR200", found());
		dto.selectedProductType = null;
		dto.productTypeListing = (ProductTypeListingDAO) ProductTypeListingDAO.getET().loadbyPK(2);
		assertEquals("SW100", found());
		dto.productTypeListing = null;
		dto.brand = (BrandDAO) BrandDAO.getET().loadbyPK(2);
		assertEquals("DR200 FX100", found());
		dto.brand = null;
		dto.productTypeTransport = (ProductTypeTransportDAO) ProductTypeTransportDAO.getET().loadbyPK("Pallet");
		assertEquals("DR200", found());
		dto.productTypeTransport = null;
		dto.supplier = Supplier.findbyPK("BOLT");
		assertEquals("FX100 SW100", found());
		// Supplier stays BOLT, so supplier, web item and brand 1 combine: FX100 fails on brand,
		// leaving SW100.
		dto.webItem = true;
		dto.brand = (BrandDAO) BrandDAO.getET().loadbyPK(1);
		assertEquals("SW100", found());
	}

	@Test
	void categoriesMatchAnyChosen()
	{
		dto.categoryTreeList = List.of((CategoryTreeDAO) CategoryTreeDAO.getET().loadbyPK(3));
		assertEquals("SW100", found());
		// Chosen categories give the union of their products; adding the web item filter then
		// drops DR200.
		dto.categoryTreeList = List.of((CategoryTreeDAO) CategoryTreeDAO.getET().loadbyPK(2), (CategoryTreeDAO) CategoryTreeDAO.getET().loadbyPK(3));
		assertEquals("DR100 DR200 SW100", found());
		dto.webItem = true;
		assertEquals("DR100 SW100", found());
	}
}
