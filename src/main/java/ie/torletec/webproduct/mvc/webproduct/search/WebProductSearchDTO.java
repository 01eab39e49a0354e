/*
 * Holds the criteria of one product search as public fields. WebProductSearchPanel fills them from
 * its controls, then passes the same object to both WebProductSearchQueryFactory and the model's
 * handleSearch. The no-argument constructor leaves every reference null and webItem false.
 */
package ie.torletec.webproduct.mvc.webproduct.search;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.BrandDAO;
import ie.torletec.dao.CategoryTreeDAO;
import ie.torletec.dao.ProductTypeListingDAO;
import ie.torletec.dao.ProductTypeTransportDAO;

import java.util.List;

public class WebProductSearchDTO
{
    public DepartmentGroup group;
    public Department department;
    public ProductType selectedProductType;
    public List<CategoryTreeDAO> categoryTreeList;
    public ProductTypeListingDAO productTypeListing;
    public boolean webItem;
    public BrandDAO brand;
    public ProductTypeTransportDAO productTypeTransport;
	public Supplier supplier;


    public WebProductSearchDTO()
    {
    }
}
