/*
 * Builds the cheque and remittance report for one purchase ledger payment. The constructor gathers
 * the ledgers linked through the payment's allocations. It adds the payment itself if none of them
 * matches its serial, and sets the list as the report's table rows. generate then fills the header
 * properties: the payee block from the supplier record and the amount spelled out digit by digit.
 */
package ie.torletec.cheque;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PurchaseAllocatee;
import ie.galrirel.accounts.purchases.PurchaseAllocation;
import ie.galrirel.accounts.purchases.PurchaseAllocator;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.util.Digit;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class Cheque extends DCSReportJasper
{
	private PurchaseLedger pledger;
	
	public Cheque(PurchaseLedger pledger)
	{
		super();
		
		this.pledger = pledger;
		
		setReportFilename("ChequeRemittance.jasper");
		
		super.abbreviation = "CHEQUE";
		
		// Put the ledgers in a collection
		Collection<PurchaseLedger> ledgers = new ArrayList<PurchaseLedger>();
		
		// Now we have the ledger, we need to know if it has an allocation
		Collection<PurchaseAllocator> data = pledger.getPurchaseAllocators();
		
		// Each allocator's whole allocation is loaded, so both sides become rows: every allocatee
		// ledger with its amount and discount, and every allocator ledger with its amount.
		for(PurchaseAllocator allocater : data)
		{
			PurchaseAllocation allocation = PurchaseAllocation.findbyPK(allocater.getAllocation());
			Collection<PurchaseAllocatee> allocatees = allocation.getAllocatees();
			
			for(PurchaseAllocatee allocatee : allocatees)
			{
				PurchaseLedger ledger = PurchaseLedger.findbyPK(allocatee.getEe());
				ledger.setAllocatedAmount(allocatee.getAmount());
				ledger.setDiscount(allocatee.getDiscount());
				
				ledgers.add(ledger);
			}
			
			Collection<PurchaseAllocator> allocaters = allocation.getAllocators();
			
			for(PurchaseAllocator allocator : allocaters)
			{
				PurchaseLedger ledger = PurchaseLedger.findbyPK(allocator.getEr());
				ledger.setAllocatedAmount(allocator.getAmount());
				// Allocator rows carry no discount, so it is set to zero rather than left as
				// loaded.
				ledger.setDiscount(BigDecimal.ZERO);
				ledgers.add(ledger);
				
				// This is overwritten for each allocator, so the last allocator's ref is the one
				// printed, unless a cheque run sets the new reference.
				addProperty("chequeNumber", ledger.getRef());
			}
		}
		
		// With no allocators the list is still empty, so the payment becomes the only row; if it
		// already appears as an allocator it is not added twice.
		if(!thisPledgerInAllocations(ledgers))
		{
			ledgers.add(this.pledger);
		}
		
		
		setTableModel(new BeanTableModel(ledgers, getColumns()));
		
		generate();
	}
	
	private LinkedMap getColumns()
	{
		// Column keys are paired with ledger property names; allocatedAmount and discount are the
		// values set in the constructor.
		LinkedMap map = new LinkedMap();
		
        map.put("transaction", "paymentType");
        map.put("date", "dat");
        
        map.put("Your Ref", "yourRef");
        map.put("Our Ref", "ref");
        
        map.put("amount", "original");
        map.put("allocated", "allocatedAmount");
        map.put("discount", "discount");
        
        return map;
	}
	
	private void generate()
	{
		// Assign any info to print
		addProperty("supplier", pledger.getSupplierName());
		
		Supplier sup = Supplier.findbyPK(pledger.getSupplier());
		addProperty("add1", sup.getAddr1());
		addProperty("add2", sup.getAddr2());
		addProperty("add3", sup.getAddr3());
		addProperty("add4", sup.getAddr4());
		
		// The operating date serves as both cheque date and report date, and the supplier name as
		// both supplier and payee line.
		addProperty("date", SystemInfo.getOperatingDate());
		addProperty("supplierCode", pledger.getSupplier());
		addProperty("report_date", SystemInfo.getOperatingDate());
		addProperty("pay", pledger.getSupplierName());

        // Digit positions assume six integer digits, e.g. 1234.5 becomes "001234.50", giving
        // digits 0,0,1,2,3,4 and cents "50". The digits of a million or more are named before the
        // hundred thousands, e.g. 1234567.89 gives "ONE TWO" there.
        DecimalFormat df = new DecimalFormat("000000.00");
        
        // abs() keeps a minus sign out of the formatted text, e.g. -250 prints as 250.
        BigDecimal total = pledger.getOriginal().abs();
        // Extra decimals are rounded with DecimalFormat's default half-even mode, e.g. 10.005
        // gives "000010.00".
        String totalString = df.format(total);
        String millions = "";
        // Below a million this prefix is empty, so millions stays empty.
        for (char digit : totalString.substring(0, totalString.length() - 9).toCharArray())
            millions += Digit.getDigit(digit - '0').name + " ";
        // The last nine characters are always six digits, a point and two cent digits, so indexes
        // 0 to 5 are digits and substring(7) is the cents.
        totalString = totalString.substring(totalString.length() - 9);

        String hunThou = millions + Digit.getDigit(Integer.valueOf(totalString.substring(0, 1))).name;
        String tenThou = Digit.getDigit(Integer.valueOf(totalString.substring(1, 2))).name;
 		String thou = Digit.getDigit(Integer.valueOf(totalString.substring(2, 3))).name;
		String hun  = Digit.getDigit(Integer.valueOf(totalString.substring(3, 4))).name;
		String ten = Digit.getDigit(Integer.valueOf(totalString.substring(4, 5))).name;
        String units = Digit.getDigit(Integer.valueOf(totalString.substring(5, 6))).name;
        // units2 keeps the unit digit's name alone, while units is extended with the cents, e.g.
        // the name for 4 followed by " 50".
        String units2 = Digit.getDigit(Integer.valueOf(totalString.substring(5, 6))).name;
        String cent = totalString.substring(7);
        units = units + " " + totalString.substring(7);
        
        addProperty("hundred_thousands", hunThou);
        addProperty("ten_thousands", tenThou);
        addProperty("thousands", thou);
        addProperty("hundreds", hun);
        addProperty("tens", ten);
        addProperty("units", units);
        addProperty("total", total);
        addProperty("units2", units2);
        addProperty("cent", cent);
	}
	
	/**
	 * Iterate through the ledger entries to see if this pledger is in it
	 * 
	 * @param ledgers
	 * @return boolean
	 */
	private boolean thisPledgerInAllocations(Collection<PurchaseLedger> ledgers)
	{
		boolean foundSer = false;
		
		for(PurchaseLedger ledger : ledgers)
		{
			if(ledger.getSer() == pledger.getSer())
			{
				foundSer = true;
				break;
			}
		}
		
		return foundSer;
	}
}
