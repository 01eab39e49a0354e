package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.AbstractBusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Class mapping to table <b>pledger</b>: an entry of the purchase ledger. The allocated amount
 * and discount are not stored; a remittance sets them for the allocation it shows.
 */
public class PurchaseLedger extends AbstractBusinessObject
{
	private static EntityTable thisTable = new EntityTable("pledger", PurchaseLedger.class, new String[] { "ser" });
	private BigDecimal allocatedAmount;
	private BigDecimal discount;

	public PurchaseLedger(JDataRow dr)
	{
		super(dr);
	}

	/**
	 * The entry with this serial number, or null.
	 */
	public static PurchaseLedger findbyPK(int ser)
	{
		return (PurchaseLedger) thisTable.loadbyPK(ser);
	}

	public int getSer()
	{
		return myRow.getInt("ser");
	}

	public String getSupplier()
	{
		return myRow.getString("supplier");
	}

	public String getSupplierName()
	{
		return Supplier.findbyPK(getSupplier()).getNam();
	}

	public String getPaymentType()
	{
		return myRow.getString("payment_type");
	}

	public Date getDat()
	{
		return myRow.getDate("dat");
	}

	public String getYourRef()
	{
		return myRow.getString("your_ref");
	}

	public String getRef()
	{
		return myRow.getString("ref");
	}

	public void setRef(String ref)
	{
		myRow.setString("ref", ref);
	}

	public BigDecimal getOriginal()
	{
		return myRow.getBigDecimal("original");
	}

	public BigDecimal getAllocatedAmount()
	{
		return allocatedAmount;
	}

	public void setAllocatedAmount(BigDecimal allocatedAmount)
	{
		this.allocatedAmount = allocatedAmount;
	}

	public BigDecimal getDiscount()
	{
		return discount;
	}

	public void setDiscount(BigDecimal discount)
	{
		this.discount = discount;
	}

	/**
	 * The allocators through which this entry was allocated.
	 */
	public Collection<PurchaseAllocator> getPurchaseAllocators()
	{
		return (List) PurchaseAllocator.thisTable.loadList("er = ?", getSer());
	}
}
