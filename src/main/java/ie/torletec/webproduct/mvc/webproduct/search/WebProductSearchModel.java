package ie.torletec.webproduct.mvc.webproduct.search;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.webproduct.mvc.webproduct.search.factory.WebProductSearchQueryFactory;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Runs a product type search and tells its observers the product types found.
 */
public class WebProductSearchModel extends Observable
{
	private List<ProductType> productTypeList = new ArrayList<>();

	public void handleSearch(WebProductSearchDTO dto)
	{
		List<ProductType> found = new ArrayList<>();
		try (PreparedStatement stat = new WebProductSearchQueryFactory(dto).getSimplePreparedStatement().prepare();
				ResultSet rs = stat.executeQuery())
		{
			while (rs.next())
			{
				found.add((ProductType) ProductType.getET().newObject(rs));
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error searching product types", e);
		}
		productTypeList = found;
		setChanged();
		notifyObservers(productTypeList);
	}

	/**
	 * The product types the last search found; empty before any search.
	 */
	public List<ProductType> getProductTypeList()
	{
		return productTypeList;
	}
}
