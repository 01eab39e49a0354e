/*
 * Operations the signed dockets view calls on its model: choose the row source, act on a selected
 * row, and get the table model to display.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.common.BeanTableModel;
import ie.torletec.signaturecapture.mvc.signeddockets.model.strategy.DocketStrategy;

import java.util.Observer;

public interface SignedDocketsModel {

	public void setDocketStrategy(DocketStrategy docketStrategy);
	
	public void handleViewDocket(int selectedRow);

	public void handlePrintDocket(int selectedRow);

	public void handleEmailDocket(int selectedRow);

	public BeanTableModel getBeanTableModel();

	/**
	 * Has the same signature as Observable.addObserver, so models extending Observable satisfy it.
	 */
	public void addObserver(Observer queueView);
}
