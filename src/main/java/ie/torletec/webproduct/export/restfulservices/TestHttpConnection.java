/*
 * Runs an authentication request for client 2, then an upload of products using the returned
 * session key, and prints both responses. The configuration file, database connection and base
 * currency are set up between the two calls, before the upload request builds its product XML.
 */
package ie.torletec.webproduct.export.restfulservices;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;

public class TestHttpConnection {
	
	
	String urlParameters;
	
	public static void main(String[] args) {
		
		AuthenticationRequest authenticationRequest = new AuthenticationRequest("http://webshop.example/api/",2);
		authenticationRequest.processRequest();
		System.out.println("Response from server = "+authenticationRequest.getAuthenticationString());
		
		setupTest();
		
		// Constructed only after processRequest, because the constructor copies the key and
		// timestamp at that moment.
		UploadProductsRequest uploadProductsRequest = new UploadProductsRequest("http://webshop.example/api/", authenticationRequest);
		uploadProductsRequest.executeUploadProductsRequest();
		System.out.println("Response from uploadProducts service = "+uploadProductsRequest.getReponse());
		
	}

	private static void setupTest(){
		
		Configuration.create("config.ini");
		DBConnection.newConnection("Tunnel_SampleStore","informix","DATABASE");
		Money.setBaseCurrency("EUR");
	}
	
}
