package ie.galrirel.common.map;

import java.util.LinkedHashMap;

/**
 * A map that keeps its keys in the order they were put.
 */
public class LinkedMap extends LinkedHashMap
{
}
