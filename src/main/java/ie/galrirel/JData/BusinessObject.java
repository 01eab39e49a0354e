package ie.galrirel.JData;

/**
 * A persistent object held in one {@link JDataRow}.
 */
public interface BusinessObject
{
	void setDeleted();

	boolean isDeleted();

	JDataRow getRow();

	boolean isPersistent();

	void save() throws JDataUserException;
}
