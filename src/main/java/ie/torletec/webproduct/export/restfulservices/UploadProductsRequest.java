/*
 * Uploads products to the uploadProducts endpoint, one POST per XML string from a freshly built,
 * populated generator. It uses the session key and timestamp copied from an already processed
 * AuthenticationRequest at construction. The hash is the trimmed key followed by the timestamp,
 * and executeHttpRequest recomputes it for each product from the same inputs. Each reply fires a
 * response event, and getReponse holds only the last one.
 */
package ie.torletec.webproduct.export.restfulservices;

import ie.torletec.webproduct.xmlgenerator.WebProductXMLGenerator;

public class UploadProductsRequest extends AbstractHttpConnection {
	
	   private String authenticationKey;
	   private long timestamp;	
	   private AuthenticationRequest authenticationRequest;
	   private WebProductXMLGenerator webProductXMLGenerator;
	   
	   public UploadProductsRequest(String targetUrl,AuthenticationRequest authenticationRequest){
		super(targetUrl + "uploadProducts","POST");
		setAuthentication(authenticationRequest);
	   }
	   
	   private void setAuthentication(AuthenticationRequest authenticationRequest){
			this.authenticationKey = authenticationRequest.getAuthenticationString();
			this.timestamp = authenticationRequest.getTimestamp();
		}
	   
		public void executeUploadProductsRequest(){
			generateHash();
			generateWebProductXmlGenerator();
			// Read after population so the count covers every XML string that will be sent.
			totalCountOfProducts = webProductXMLGenerator.getXmlOutputList().size();
			loopThroughProducts();
		}
		
		private void loopThroughProducts(){
			for(String xmlUploadData: webProductXMLGenerator.getXmlOutputList()){
				handleSendingUpdateRequest(xmlUploadData);
			}
		}
		
		private void generateWebProductXmlGenerator(){
			// A new generator per call, so repeated uploads regenerate the XML rather than
			// resending an earlier list.
			webProductXMLGenerator = new WebProductXMLGenerator();
			webProductXMLGenerator.populateXML();
		}
	   
		private void handleSendingUpdateRequest(String xmlUploadData){
			// Must be set before executeHttpRequest, whose buildUrlParameters call puts this field
			// into the data parameter.
			this.xmlUploadData = xmlUploadData;
			executeHttpRequest();
		}
		
		@Override
		public String createTxtToHash(){
			StringBuilder hashKey = new StringBuilder();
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
		
		private String getXMLUploadDataTest(){
			return "<dataimport>uploadProductsService</dataimport>";
		}
		
		/**
		 * Uses its own local generator and returns the combined XML string instead of the list
		 * that loopThroughProducts sends.
		 */
		private String getXMLUploadData(){
			WebProductXMLGenerator webProductXMLGenerator = new WebProductXMLGenerator();
			webProductXMLGenerator.populateXML();
			return webProductXMLGenerator.getXMLString();
		}
}
