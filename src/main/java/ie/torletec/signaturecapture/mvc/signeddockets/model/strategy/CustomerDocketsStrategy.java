/*
 * Builds the signed-docket list for one sales ledger entry by walking from the ledger entry to its
 * invoice header, the invoice's detail lines and the hire heads derived from them. For each hire
 * head, it looks up the signature-capture header and adds it to the bean list with the hire head's
 * date. setSledger does all of this population, so it must run before getBeanTableModel if the
 * table is to show those beans.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.InvDetails;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.BeanTableModel;
import ie.torletec.hire.Hmhead;
import ie.torletec.signaturecapture.SigCapHead;
import ie.torletec.signaturecapture.mvc.signeddockets.model.CustomerDocketsBeanTableModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerDocketsStrategy  extends AbstractDocketStrategy implements DocketStrategy {

	private Sledger sledger;
	private Ihead ihead;
	
	private List<InvDetails> invDetails = new ArrayList<InvDetails>();
	
	@Override
	public BeanTableModel getBeanTableModel() {
		// The model is built once from the inherited beans list and then cached, so beans added by
		// a later setSledger call are not reflected here while model stays non-null.
		if(model == null){
			CustomerDocketsBeanTableModel customerDocketsBeanTableModel = new CustomerDocketsBeanTableModel(beans);
			model = customerDocketsBeanTableModel.getBeanTableModel();	
		}
		return model;
	}
	
	public Sledger getSledger() {
		return sledger;
	}

	@Override
	public void setSledger(Sledger sledger) {
		this.sledger = sledger;
		populateBeanList();
	}
	
	private void populateBeanList(){
		getContractsAssociatedWithTheInvoice();
		getSigCapHeadsAssociatedWithTheContracts();
	}
	
	private void getContractsAssociatedWithTheInvoice(){
		// With no invoice header, invDetails keeps its previous contents; on a first call that is
		// the empty list, so no beans are added.
		ihead = sledger.getMyIhead();
		if(ihead != null){
			invDetails = InvDetails.findByIheadKey(ihead.getDocType(), ihead.getLocation(), ihead.getCust(), ihead.getRef());
		}
	}
	
	private void getSigCapHeadsAssociatedWithTheContracts(){
		List<Hmhead> hmHeads = getHmheadsAssociatedWithTheContracts();
		for(Hmhead hmhead: hmHeads){
			getSigCapHeadFromHmheadAndAddToBeanList(hmhead);
		}
	}
	
	private List<Hmhead> getHmheadsAssociatedWithTheContracts(){
		HmheadsFromInvDetails hmheadsFromInvDetails = new HmheadsFromInvDetails(invDetails);
		return hmheadsFromInvDetails.getHmheads();
	}
	
	protected void getSigCapHeadFromHmheadAndAddToBeanList(Hmhead hmhead){
		SigCapHead sigCapHead = getSigCapHead(hmhead);
		if(sigCapHead != null){
			// Only hire heads with a matching signature-capture header reach the bean list, each
			// paired with the hire head's own date.
			addToBeanList(sigCapHead,hmhead.getDat());
		}
	}

	protected SigCapHead getSigCapHead(Hmhead hmhead){
		try {
			SigCapHead sigCapHead = SigCapHead.findbyUniqueKey3Elements(hmhead.getLocation(), hmhead.getDocNumber(), hmhead.getDocType());
			return sigCapHead;
		} catch (JDataNotFoundException ex) {
			return null;
		}
	}
	
}
