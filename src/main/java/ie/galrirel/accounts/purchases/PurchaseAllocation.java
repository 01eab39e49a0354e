package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.util.Collection;
import java.util.List;

/**
 * Class mapping to table <b>pallocation</b>: an allocation of purchase ledger entries (the
 * allocators) against others (the allocatees).
 */
public class PurchaseAllocation extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("pallocation", PurchaseAllocation.class, new String[] { "id" });

	public PurchaseAllocation(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The allocation with this id, or null.
	 */
	public static PurchaseAllocation findbyPK(int id)
	{
		return (PurchaseAllocation) thisTable.loadbyPK(id);
	}

	public int getId()
	{
		return myRow.getInt("id");
	}

	public Collection<PurchaseAllocatee> getAllocatees()
	{
		return (List) PurchaseAllocatee.thisTable.loadList("allocation = ? order by ee", getId());
	}

	public Collection<PurchaseAllocator> getAllocators()
	{
		return (List) PurchaseAllocator.thisTable.loadList("allocation = ? order by er", getId());
	}
}
