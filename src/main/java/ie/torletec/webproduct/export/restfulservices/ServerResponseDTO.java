package ie.torletec.webproduct.export.restfulservices;

/**
 * One answer of the web shop, with the number of products the run sends.
 */
public class ServerResponseDTO
{
	public final String response;
	public final int totalCountOfProducts;

	public ServerResponseDTO(String response, int totalCountOfProducts)
	{
		this.response = response;
		this.totalCountOfProducts = totalCountOfProducts;
	}
}
