package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Class mapping to table <b>ws_job_quotation </b>
 */

public class WsJobQuotation implements BusinessObject
{

	/**
	 * Representation of database object <b>ws_job_quotation </b>
	 */
	private static EntityTable thisTable;


	/**
	 * The table is registered once per class load, with "id" as its only primary key column;
	 * findbyPK looks rows up by that key.
	 */
	static 
	{
		String[] pks = { "id" };
		thisTable = new EntityTable("ws_job_quotation", WsJobQuotation.class, pks);
	}

	/**
	 *  Fields used only by this instance
	 */
	
	private JDataRow myRow = null;

	/**
	 * Default constructor.
	 * 
	 * Create row for creation i.e. will only be stored on database
	 * when save() is called.
	 */
	public WsJobQuotation()
	{
		myRow = new JDataRow(thisTable);
		// A new row is flagged as in creation, so it is written only when save() is called;
		// cancel() reads this flag to choose between deleting and reverting.
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor taking just JDataRow.
	 */
	public WsJobQuotation(JDataRow dr)
	{
		// The given row is wrapped as it is, and no creation flag is set here, so its state comes
		// from the row itself.
		myRow = dr;
	}

	private void initialise()
	{
	}

/**
	 * Load this instance of {@link WsJobQuotation WsJobQuotation}
	 * from the datastore using the primary key.
	 *
	 * @param key Object
	 */
	public final static WsJobQuotation findbyPK(Integer key)
	{
		return (WsJobQuotation) thisTable.loadbyPK(key);
	}

	public static WsJobQuotation findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobQuotation) thisTable.loadbyHashMap(key, mappedstatement);
	}

	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Assigns row to inner row
	 * @param row
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 *	Returns entity record for updates... other stuff
	 *  one probably would not want to use
	 */
	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * A row that was never stored has nothing to revert to, so it is marked deleted; a stored row
	 * is reverted instead.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/* (non-Javadoc)
	 * Pretend to save object but dont write to db
	 * for use in validation.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// This runs the same field checks as save(), then clears the creation flag and takes a
		// snapshot so a later revert returns here, without writing to the database.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


    /**
     * @return Returns the id.
     */
    public final int getId()
    {
        return myRow.getInt("id");
    }
    
    /**
     * @return Returns the quotation_id.
     */
    public final int getQuotationId()
    {
        return myRow.getInt("quotation_id");
    }

    /**
     * @param i The quotation_id to set, as an int.
     */
    public final void setQuotationId(int i)
    {
         myRow.setInt("quotation_id", i);
    }

    /**
     * @param i The quotation_id to set, as an Integer.
     */
    public final void setQuotationId(Integer i)
    {
         // Unlike the int overload, this one can be given null.
         myRow.setInteger("quotation_id", i);
    }

    /**
     * This checks the raw column value, because getQuotationId returns a primitive int and cannot
     * report a null column.
     */
    public final boolean isnullQuotationId()
    {
        Object in = myRow.getColumnValue("quotation_id");

        if (in == null) 
			return true;
        else
			return false;
    }

    /**
     * @return Returns the job_id.
     */
    public final int getJobId()
    {
        return myRow.getInt("job_id");
    }

    /**
     * @param i The job_id to set, as an int.
     */
    public final void setJobId(int i)
    {
         myRow.setInt("job_id", i);
    }

    /**
     * @param i The job_id to set, as an Integer.
     */
    public final void setJobId(Integer i)
    {
         myRow.setInteger("job_id", i);
    }

    public final boolean isnullJobId()
    {
        Object in = myRow.getColumnValue("job_id");

        if (in == null) 
			return true;
        else
			return false;
    }

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}


	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#isPersistent()
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Ready to save fires validation rules at field level.
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{
	
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#save()
	 */
	@Override
	public final void save() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException stops the write.
		readyToSave();
		myRow.save();
	}


	@Override
	public String toString()
	{
		return myRow.toString();
	}

}// END CLASS DEFINITION WsJobQuotation
