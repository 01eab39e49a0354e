package ie.torletec.webproduct.xmlgenerator.factory.xmlfactories.uploadproduct.xmlwebproduct.strategy;

import java.util.List;

/**
 * Chooses which web products a run sends.
 */
public interface GeneratedWebProductsListStrategy
{
	/**
	 * The keys (product_type.nsuk) of the products to send.
	 */
	List<Integer> getProductNsuks();
}
