package ie.galrirel.JData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A database table and the class of business object that maps it. Rows are loaded into
 * objects of that class through its constructor taking a {@link JDataRow}. At cache level 1,
 * objects loaded by primary key are kept and served again; level 0 keeps nothing.
 */
public class EntityTable
{
	private final String tableName;
	private final Class boClass;
	private final String[] pks;
	private int cacheLevel = 0;
	private final Map<List<Object>, BusinessObject> cache = new HashMap<>();

	public EntityTable(String tableName, Class boClass, String[] pks)
	{
		this.tableName = tableName;
		this.boClass = boClass;
		this.pks = pks;
	}

	public String getTableName()
	{
		return tableName;
	}

	public String[] getPrimaryKeys()
	{
		return pks;
	}

	public int getCacheLevel()
	{
		return cacheLevel;
	}

	public void setCacheLevel(int level)
	{
		cacheLevel = level;
		if (level == 0)
		{
			cache.clear();
		}
	}

	void clearCache()
	{
		cache.clear();
	}

	/**
	 * The object whose primary key columns hold these values, in the order the key was given,
	 * or null when there is none.
	 */
	public BusinessObject loadbyPK(Object... keys)
	{
		List<Object> cacheKey = Arrays.asList(keys);
		if (cacheLevel > 0 && cache.containsKey(cacheKey))
		{
			return cache.get(cacheKey);
		}
		List<BusinessObject> found = loadList(String.join(" = ? and ", pks) + " = ?", keys);
		BusinessObject bo = found.isEmpty() ? null : found.get(0);
		if (cacheLevel > 0 && bo != null)
		{
			cache.put(cacheKey, bo);
		}
		return bo;
	}

	/**
	 * As loadbyPK, but a missing row is a JDataNotFoundException.
	 */
	public BusinessObject findbyPK(Object... keys) throws JDataNotFoundException
	{
		BusinessObject bo = loadbyPK(keys);
		if (bo == null)
		{
			throw new JDataNotFoundException(tableName + " not found: " + Arrays.toString(keys));
		}
		return bo;
	}

	/**
	 * The first object whose columns match the map. The mapped statement is a where clause in
	 * which :column stands for the map's value of that column; without one, every key of the map
	 * must equal its value.
	 */
	public BusinessObject loadbyHashMap(HashMap key, String mappedstatement)
	{
		List<Object> params = new ArrayList<>();
		StringBuffer where = new StringBuffer();
		if (mappedstatement == null || mappedstatement.isEmpty())
		{
			for (Object column : key.keySet())
			{
				Helper.sepAppend(where, " and ", column + " = ?");
				params.add(key.get(column));
			}
		}
		else
		{
			java.util.regex.Matcher m = java.util.regex.Pattern.compile(":(\\w+)").matcher(mappedstatement);
			while (m.find())
			{
				params.add(key.get(m.group(1)));
			}
			where.append(m.replaceAll("?"));
		}
		List<BusinessObject> found = loadList(where.toString(), params.toArray());
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The one object the where clause selects, or a JDataNotFoundException.
	 */
	public BusinessObject loadOne(String where, Object... params) throws JDataNotFoundException
	{
		List<BusinessObject> found = loadList(where, params);
		if (found.isEmpty())
		{
			throw new JDataNotFoundException(tableName + " not found: " + where + " " + Arrays.toString(params));
		}
		return found.get(0);
	}

	/**
	 * The objects the where clause selects (it may end with an order by); null selects all.
	 */
	public List<BusinessObject> loadList(String where, Object... params)
	{
		String sql = "select * from " + tableName + (where == null ? "" : " where " + where);
		List<BusinessObject> list = new ArrayList<>();
		try (PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql))
		{
			for (int i = 0; i < params.length; i++)
			{
				stat.setObject(i + 1, JDataRow.toSQL(params[i]));
			}
			ResultSet rs = stat.executeQuery();
			while (rs.next())
			{
				list.add(newObject(rs));
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error loading " + tableName, e);
		}
		return list;
	}

	/**
	 * A business object holding the result set's current row.
	 */
	public BusinessObject newObject(ResultSet rs) throws SQLException
	{
		JDataRow row = new JDataRow(this);
		row.load(rs);
		try
		{
			return (BusinessObject) boClass.getConstructor(JDataRow.class).newInstance(row);
		}
		catch (ReflectiveOperationException e)
		{
			throw new JDataRuntimeException("Cannot create " + boClass.getName(), e);
		}
	}
}
