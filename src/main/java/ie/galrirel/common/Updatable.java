package ie.galrirel.common;

/**
 * Told the progress of a long run: the last number done and the current one.
 */
public interface Updatable
{
	public void update(Integer last, Integer current);
}
