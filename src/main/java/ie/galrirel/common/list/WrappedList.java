package ie.galrirel.common.list;

import java.util.ArrayList;

/**
 * A list of business objects.
 */
public class WrappedList extends ArrayList
{
}
