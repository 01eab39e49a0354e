package ie.galrirel.accounts.nominal;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One line of a nominal journal: the account it posts to, its date, reference, text and amount.
 */
public class JournalDetailEntry
{
	private final String cod;
	private final Date dat;
	private final String ref;
	private final String description;
	private final BigDecimal amount;

	public JournalDetailEntry(String cod, Date dat, String ref, String description, BigDecimal amount)
	{
		this.cod = cod;
		this.dat = dat;
		this.ref = ref;
		this.description = description;
		this.amount = amount;
	}

	public String getCod()
	{
		return cod;
	}

	public Date getDat()
	{
		return dat;
	}

	public String getRef()
	{
		return ref;
	}

	public String getDescription()
	{
		return description;
	}

	public BigDecimal getAmount()
	{
		return amount;
	}
}
