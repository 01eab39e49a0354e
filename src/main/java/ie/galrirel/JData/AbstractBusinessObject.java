package ie.galrirel.JData;

/**
 * The members every entity class shares: it holds its row, and saving, deleting and comparing
 * work on that row.
 */
public abstract class AbstractBusinessObject implements BusinessObject
{
	protected JDataRow myRow;

	protected AbstractBusinessObject(EntityTable table)
	{
		myRow = new JDataRow(table);
		myRow.setInCreation(true);
	}

	protected AbstractBusinessObject(JDataRow dr)
	{
		myRow = dr;
	}

	@Override
	public void setDeleted()
	{
		myRow.setDeleted();
	}

	@Override
	public boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	@Override
	public void save() throws JDataUserException
	{
		myRow.save();
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	@Override
	public int hashCode()
	{
		return myRow.hashCode();
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}
}
