/*
 * Obtains a session key by posting client_id, a Unix-seconds timestamp and a hash of the two to
 * the auth endpoint. It then keeps the last colon-separated piece of the reply as the key. Upload
 * and update requests copy both the key and the timestamp when they are constructed, so
 * processRequest must run first.
 */
package ie.torletec.webproduct.export.restfulservices;

import java.util.StringTokenizer;

public class AuthenticationRequest extends AbstractHttpConnection{
	
	public static final String SECRETKEY = "YOUR_SECRET_KEY";
	private String authenticationString = "";
	private long timestamp;
	private int client_id;
	
	public AuthenticationRequest(String targetURL, int client_id) {
		super(targetURL +"auth","POST");
		this.client_id = client_id;
	}
	
	public String getAuthenticationString() {
		return authenticationString;
	}

	public void processRequest(){
		// Set before executeHttpRequest because both createTxtToHash and buildUrlParameters read
		// it.
		timestamp = System.currentTimeMillis() / 1000L;
		executeHttpRequest();
		System.out.println("auth parameters = "+buildUrlParameters.getUrlParameters());
		authenticationString = getAuthenticationKeyFromResponse(getReponse());
	}
	
	@Override
	public String createTxtToHash(){
		StringBuilder txtToHash = new StringBuilder(); 
		// Plain concatenation, so client 2 with timestamp 1700 gives the text "21700".
		txtToHash.append(Integer.toString(client_id)).append(Long.toString(getTimestamp()));
		return txtToHash.toString();
	}
	
	@Override
	protected void buildUrlParameters()
	{	
		buildUrlParameters = new BuildUrlParameters();
		buildUrlParameters.put("client_id", client_id);
		buildUrlParameters.put("ts", getTimestamp());
		buildUrlParameters.put("hash", hash);
	}
	
	public String getAuthenticationKeyFromResponse(StringBuilder response){
		StringTokenizer token = new StringTokenizer(response.toString(),":");
		String key = "";
		// the key is the last ':'-separated token, stripped of JSON quotes and braces
		while(token.hasMoreElements()){
			key = token.nextToken();
		}
		System.out.println("original response length = "+response.length());
		// For a reply of {"key":"abc123"}, the last token is "abc123"} with quotes, and stripping
		// quotes and braces leaves abc123.
		return key.replaceAll("\"", "").replaceAll("\\{","").replaceAll("\\}","");  
	}
	
	public long getTimestamp() {
		return timestamp;
	}

}
