/*
 * Turns a search DTO into a parameterized select on product_type, built once in the constructor.
 * Each set criterion calls add, which appends a condition joined with ' and ' and its values in
 * placeholder order, so the two buffers stay in step. With no criterion set, the query has no
 * where clause and returns every product type.
 */
package ie.torletec.webproduct.mvc.webproduct.search.factory;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.SimplePreparedStatement;
import ie.torletec.dao.CategoryTreeDAO;
import ie.torletec.webproduct.mvc.webproduct.search.WebProductSearchDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the product type query for a search: each criterion set in the DTO narrows it, unset
 * ones (null, an empty category list, webItem false) add nothing.
 */
public class WebProductSearchQueryFactory
{
	private final StringBuffer where = new StringBuffer();
	private final List<Object> parameters = new ArrayList<>();
	private final SimplePreparedStatement statement;

	public WebProductSearchQueryFactory(WebProductSearchDTO dto)
	{
		if (dto.group != null)
		{
			add("pt.dept in (select cod from department where dept_group = ?)", dto.group.getCod());
		}
		if (dto.department != null)
		{
			add("pt.dept = ?", dto.department.getCod());
		}
		if (dto.selectedProductType != null)
		{
			add("pt.nsuk = ?", dto.selectedProductType.getNsuk());
		}
		if (dto.categoryTreeList != null && !dto.categoryTreeList.isEmpty())
		{
			List<Object> ids = new ArrayList<>();
			for (CategoryTreeDAO category : dto.categoryTreeList)
			{
				ids.add(category.getId());
			}
			// Makes one placeholder per category, e.g. three ids give '?, ?, ?'; the non-empty
			// check above matters since repeat(-1) throws. The Object[] passed as the varargs
			// array spreads into separate parameters.
			add("pt.nsuk in (select product_type from product_type_category where category in ("
					+ "?, ".repeat(ids.size() - 1) + "?))", ids.toArray());
		}
		if (dto.productTypeListing != null)
		{
			add("pt.listing = ?", dto.productTypeListing.getId());
		}
		if (dto.webItem)
		{
			add("pt.web_item = ?", "Y");
		}
		if (dto.brand != null)
		{
			add("pt.brand = ?", dto.brand.getId());
		}
		if (dto.productTypeTransport != null)
		{
			add("pt.transport = ?", dto.productTypeTransport.getProductTypeId());
		}
		if (dto.supplier != null)
		{
			add("pt.supplier = ?", dto.supplier.getCod());
		}
		statement = new SimplePreparedStatement("select pt.* from product_type pt"
				+ (where.length() == 0 ? "" : " where " + where) + " order by pt.plu", parameters);
	}

	private void add(String condition, Object... values)
	{
		Helper.sepAppend(where, " and ", condition);
		// List.of rejects null, so a criterion whose value is null throws NullPointerException.
		parameters.addAll(List.of(values));
	}

	/**
	 * The query selecting the matching product types in plu order.
	 */
	public SimplePreparedStatement getSimplePreparedStatement()
	{
		return statement;
	}
}
