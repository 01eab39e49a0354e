package ie.torletec.webproduct.xmlgenerator;

import ie.torletec.webproduct.xmlgenerator.factory.xmlfactories.uploadproduct.xmlwebproduct.strategy.GeneratedWebProductsListStrategy;

/**
 * Makes the generator for an update of the products a strategy chooses.
 */
public class WebProductXMLGeneratorFactory
{
	public static WebProductXMLGenerator getWebProductXMLGenerator(GeneratedWebProductsListStrategy strategy)
	{
		return new WebProductXMLGenerator(1, strategy);
	}
}
