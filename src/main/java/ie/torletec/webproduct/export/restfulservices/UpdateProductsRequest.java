/*
 * Sends product updates to the updateProduct endpoint, one POST per XML string produced by the
 * generator. It reuses the session key and timestamp copied from an already processed
 * AuthenticationRequest. The generator defaults to one built with argument 1 and can be replaced
 * through a strategy before executeUpdateProductsRequest is called. Each response fires its own
 * event, and getReponse keeps only the last.
 */
package ie.torletec.webproduct.export.restfulservices;

import ie.torletec.webproduct.xmlgenerator.WebProductXMLGenerator;
import ie.torletec.webproduct.xmlgenerator.WebProductXMLGeneratorFactory;
import ie.torletec.webproduct.xmlgenerator.factory.xmlfactories.uploadproduct.xmlwebproduct.strategy.GeneratedWebProductsListStrategy;

public class UpdateProductsRequest extends AbstractHttpConnection{
	
	private AuthenticationRequest authenticationRequest;
	private String authenticationKey;
	private long timestamp;
	private WebProductXMLGenerator webProductXMLGenerator;
	
	public UpdateProductsRequest(String targetUrl,AuthenticationRequest authenticationRequest){
		super(targetUrl + "updateProduct","POST");
		setAuthentication(authenticationRequest);
		webProductXMLGenerator = new WebProductXMLGenerator(1);
	}

	public void setProductXMLStrategy(GeneratedWebProductsListStrategy strategy){
		// Must be called before executeUpdateProductsRequest, which populates whichever generator
		// is current.
		webProductXMLGenerator = WebProductXMLGeneratorFactory.getWebProductXMLGenerator(strategy);
	}
	
	private void setAuthentication(AuthenticationRequest authenticationRequest){
		this.authenticationKey = authenticationRequest.getAuthenticationString();
		this.timestamp = authenticationRequest.getTimestamp();
	}

	public void executeUpdateProductsRequest(){
		generateHash();	
		webProductXMLGenerator.populateXML();
		// Counted before sending so each response event reports the full batch size.
		totalCountOfProducts = webProductXMLGenerator.getXmlOutputList().size();
		loopThroughProducts();
	}

	private void loopThroughProducts(){
		for(String xmlUploadData: webProductXMLGenerator.getXmlOutputList()){
			handleSendingUpdateRequest(xmlUploadData);
		}
	}
	
	private void handleSendingUpdateRequest(String xmlUploadData){
		// Stored in the shared field because buildUrlParameters, invoked inside
		// executeHttpRequest, reads it from there.
		this.xmlUploadData = xmlUploadData;
		executeHttpRequest();
	}
	
	@Override
	protected String createTxtToHash(){
		StringBuilder hashKey = new StringBuilder();
		// The key is trimmed here and in buildUrlParameters alike, so the hashed key and the sent
		// session_key match. The inputs do not change, so every product in a batch gets the same
		// hash.
		hashKey.append(authenticationKey.trim()).append(Long.toString(timestamp));
		return hashKey.toString();
	}

	@Override
	protected void buildUrlParameters(){
		buildUrlParameters = new BuildUrlParameters();
		buildUrlParameters.put("session_key", authenticationKey.trim());
		buildUrlParameters.put("data", xmlUploadData);
		buildUrlParameters.put("ts", timestamp);
		buildUrlParameters.put("hash", hash);
	}

	private String getXMLUploadData(){
		// Repopulates the shared generator and returns its output as one string, unlike the
		// per-product list the send loop uses.
		webProductXMLGenerator.populateXML();
		return webProductXMLGenerator.getXMLString();
	}
}
