package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.math.BigDecimal;

/**
 * Class mapping to table <b>pallocator</b>: the amount of ledger entry er given in an allocation.
 */
public class PurchaseAllocator extends AbstractBusinessObject
{
	static EntityTable thisTable = new EntityTable("pallocator", PurchaseAllocator.class, new String[] { "allocation", "er" });

	public PurchaseAllocator(JDataRow dr)
	{
		super(dr);
	}

	public int getAllocation()
	{
		return myRow.getInt("allocation");
	}

	public int getEr()
	{
		return myRow.getInt("er");
	}

	public BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}
}
