/*
 * Chooses the signed dockets model for a ledger, using the POD variant when POD is in use and the
 * plain customer model otherwise.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Sledger;

public class SignedDocketsModelFactory {
	
	public static SignedDocketsModel getSignedDocketsModel(Object obj){
		
		if (obj instanceof Sledger) {
			if (SystemConfiguration.isPODInUse()){
				return new CustomerSignedDocketsAndroidModel((Sledger)obj);
			}
			return new CustomerSignedDocketsModel((Sledger)obj);
			
		}
		// Reached when obj is not a Sledger: a null obj passes the cast and builds a model with a
		// null ledger, while any other type throws ClassCastException.
		return new CustomerSignedDocketsModel((Sledger)obj);
		
	}

}
