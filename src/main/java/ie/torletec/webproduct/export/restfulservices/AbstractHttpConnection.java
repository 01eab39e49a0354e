/*
 * Runs one form-encoded HTTP request per executeHttpRequest call. It first asks the subclass for
 * the text to hash, then for its URL parameters. It then opens the connection, writes the
 * parameters and reads the reply. The order matters because subclasses put the freshly computed
 * hash field into their parameters. The connection, response and hash fields are shared and
 * overwritten by every call. Each reply is announced to listeners as a ServerResponseDTO carrying
 * the response text and totalCountOfProducts, and failures surface as RuntimeException.
 */
package ie.torletec.webproduct.export.restfulservices;

import ie.torletec.webproduct.export.hash.HashingFactory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class AbstractHttpConnection {

	HttpURLConnection connection;
	protected BuildUrlParameters buildUrlParameters = new BuildUrlParameters();
	protected String xmlUploadData;
	URL url;
	BufferedReader rd;
	StringBuilder response = new StringBuilder();
	private String targetURL;
	private String requestMethod;
	protected String hash;
	
	protected PropertyChangeSupport serverResponsePropertyChange;
	public static String SERVER_RESPONSE = "AbstractHttpConnection.serverResponse";
	/**
	 * Set by subclasses before their send loop so every response event carries the same overall
	 * product count.
	 */
	protected int totalCountOfProducts = 0;
	
	public AbstractHttpConnection(String targetURL, String requestMethod){
		this.targetURL = targetURL;
		this.requestMethod = requestMethod;
		init();
	}
	
	protected void executeHttpRequest(){
		// Cleared so that if opening the new connection fails, closeConnection does not disconnect
		// the previous request's connection.
		connection = null;
		generateHash();
		buildUrlParameters();
		createURL(getTargetURL());
		processHttpRequest();
	}
	
	private void createURL(String targetURL){
		try {
			url = new URL(targetURL);
		} catch (MalformedURLException ex) {
			throw new RuntimeException("Failed to create URL from : "+targetURL,ex);
		}
	}
	
	private void processHttpRequest(){
		try {
			handleProcessHttpRequest();
		} catch (IOException io) {
			throw new RuntimeException("Failed to processHttpRequest : "+io.getLocalizedMessage(),io);
		} finally {
			closeConnection();
		}
	}
	
	private void handleProcessHttpRequest() throws IOException{
		createConnection();
		sendRequest();
		receiveReponse();
	}
	
	private void createConnection() throws IOException{
		connection =  (HttpURLConnection) url.openConnection();
		connection.setRequestMethod(requestMethod);
		setRequestProperties();
		setAdditionalProperties();
	}
	
	private void setRequestProperties(){
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The length is the byte count of the parameter string in the platform default encoding,
		// the same string sendRequest then writes.
		connection.setRequestProperty("Content-Length","" + Integer.toString(buildUrlParameters.getUrlParameters().getBytes().length));
		connection.setRequestProperty("Content-Language", "en-US");
	}
	
	private void setAdditionalProperties(){
		connection.setUseCaches (false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
	}
	
	private void sendRequest() throws IOException{
		new SendRequestOutputStream().sendRequest(connection, buildUrlParameters.getUrlParameters());
	}
	
	private void receiveReponse() throws IOException{
		response = new GetHttpResponse(connection).getResponseString();
		// With a null old value PropertyChangeSupport always fires, so listeners get one event per
		// request even when two responses are identical.
		serverResponsePropertyChange.firePropertyChange(SERVER_RESPONSE, null, new ServerResponseDTO(response.toString(),totalCountOfProducts));
	}
	
	public StringBuilder getReponse(){
		return response;
	}

	private void closeConnection(){
		if(connection != null){
			connection.disconnect(); 	
		}
	}
	
	public String getTargetURL() {
		return targetURL;
	}

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public void generateHash(){
		HashingFactory factory = new HashingFactory(AuthenticationRequest.SECRETKEY);
		String txtToHash = createTxtToHash();
		// The result is stored in the hash field, which buildUrlParameters reads next.
		hash = factory.createSHA256Hash(txtToHash);
	}
	
	protected abstract String createTxtToHash();
	
	protected abstract void buildUrlParameters();

	private void init(){
		// Called from the constructor so listeners can be registered straight after construction.
		serverResponsePropertyChange = new PropertyChangeSupport(this);
	}
	
	public void addPropertyChangeLister(PropertyChangeListener listener){
		serverResponsePropertyChange.addPropertyChangeListener(listener);
	}
}
