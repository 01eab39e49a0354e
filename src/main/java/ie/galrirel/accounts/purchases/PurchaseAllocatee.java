package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.math.BigDecimal;

/**
 * Class mapping to table <b>pallocatee</b>: the amount and discount of ledger entry ee settled in
 * an allocation.
 */
public class PurchaseAllocatee extends AbstractBusinessObject
{
	static EntityTable thisTable = new EntityTable("pallocatee", PurchaseAllocatee.class, new String[] { "allocation", "ee" });

	public PurchaseAllocatee(JDataRow dr)
	{
		super(dr);
	}

	public int getEe()
	{
		return myRow.getInt("ee");
	}

	public BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}

	public BigDecimal getDiscount()
	{
		return myRow.getBigDecimal("discount");
	}
}
