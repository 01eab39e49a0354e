/*
 * Collects the hire movements of every invoice line's location and contract into one list.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model.strategy;

import ie.galrirel.accounts.sales.InvDetails;
import ie.torletec.hire.Hmhead;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The hire movements of the contracts on invoice lines, each once.
 */
public class HmheadsFromInvDetails
{
	private List<InvDetails> invDetails;

	public HmheadsFromInvDetails(List<InvDetails> invDetails)
	{
		this.invDetails = invDetails;
	}

	public List<Hmhead> getHmheads()
	{
		// LinkedHashSet drops movements equal to one already added and keeps first-seen order,
		// e.g. two lines for one contract contribute its movements once.
		Set<Hmhead> hmheads = new LinkedHashSet<Hmhead>();
		for (InvDetails line : invDetails)
		{
			hmheads.addAll(Hmhead.findByContract(line.getLocation(), line.getContract()));
		}
		return new ArrayList<Hmhead>(hmheads);
	}
}
