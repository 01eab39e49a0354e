/*
 * Sends products to a remote web service, either as a full upload or as an update. Each public run
 * method first builds and processes a fresh authentication request. It then creates an upload or
 * update request bound to that authentication, registers this model as the request's
 * property-change listener, executes the request and returns the request's response as a string.
 * Any response object the request reports through a property-change event is passed on to this
 * model's Observable observers.
 */
package ie.torletec.webproduct.mvc.webproduct.productexport;

import ie.torletec.webproduct.export.restfulservices.AuthenticationRequest;
import ie.torletec.webproduct.export.restfulservices.ServerResponseDTO;
import ie.torletec.webproduct.export.restfulservices.UpdateProductsRequest;
import ie.torletec.webproduct.export.restfulservices.UploadProductsRequest;
import ie.torletec.webproduct.xmlgenerator.factory.xmlfactories.uploadproduct.xmlwebproduct.strategy.GeneratedWebProductsListStrategy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;

@SuppressWarnings( "unchecked" )
public class ProductExportModel extends Observable implements PropertyChangeListener

{
	/**
	 * Replaced on every run by populateAuthenticationRequest, so each request is built with a
	 * newly processed authentication.
	 */
	AuthenticationRequest authenticationRequest;

	public ProductExportModel()
	{
		super();
	}

	public String runFullProductRefresh()
	{
		populateAuthenticationRequest();

		UploadProductsRequest uploadProductsRequest = new UploadProductsRequest("http://webshop.example/api/", authenticationRequest);

		// The listener is added before execution, so events fired while
		// executeUploadProductsRequest runs still reach the observers.
		uploadProductsRequest.addPropertyChangeLister(this);

		uploadProductsRequest.executeUploadProductsRequest();

		return uploadProductsRequest.getReponse().toString();
	}

	public String runFullProductUpdate()
	{
		populateAuthenticationRequest();
		UpdateProductsRequest updateProductsRequest = new UpdateProductsRequest("http://webshop.example/api/", authenticationRequest);

		updateProductsRequest.addPropertyChangeLister(this);

		updateProductsRequest.executeUpdateProductsRequest();

		return updateProductsRequest.getReponse().toString();
	}

	public String runProductUpdate( GeneratedWebProductsListStrategy strategy )
	{
		populateAuthenticationRequest();
		UpdateProductsRequest updateProductsRequest = new UpdateProductsRequest("http://webshop.example/api/", authenticationRequest);
		// Unlike runFullProductUpdate, the caller's strategy is set on the request before it
		// executes.
		updateProductsRequest.setProductXMLStrategy(strategy);
		updateProductsRequest.addPropertyChangeLister(this);

		updateProductsRequest.executeUpdateProductsRequest();

		return updateProductsRequest.getReponse().toString();
	}

	/**
	 * This must run before a request is constructed, because each request constructor receives
	 * this field.
	 */
	private void populateAuthenticationRequest()
	{
		authenticationRequest = new AuthenticationRequest("http://webshop.example/api/",2);
		authenticationRequest.processRequest();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The cast assumes every event's new value is a ServerResponseDTO; any other type throws
		// ClassCastException.
		ServerResponseDTO responseDTO = (ServerResponseDTO)evt.getNewValue();
		// Observable.notifyObservers does nothing unless the changed flag is set, and it clears
		// the flag afterwards, so each event needs its own setChanged call.
		setChanged();
		notifyObservers(responseDTO);
	}

}
