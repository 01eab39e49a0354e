/*
 * Keeps two maps of column values: values, which the setters change, and saved, the copy taken by
 * the last load, save or snapShot. save() chooses delete, insert or update from the deleted,
 * inCreation and persistent flags, and an update writes only the columns whose value differs from
 * saved. Update and delete find the stored row by the saved key, so a changed primary key still
 * matches. equals and hashCode go by the current key values, and each save that runs a statement
 * then clears the table's cache.
 */
package ie.galrirel.JData;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The column values of one row of an {@link EntityTable}. save() inserts a row in creation,
 * updates the changed columns of a stored row and deletes a row marked deleted; snapShot()
 * keeps the values that revert() restores.
 */
public class JDataRow
{
	private final EntityTable table;
	/**
	 * Insertion order is kept, so insert and update list the columns in the order they were first
	 * loaded or set; loaded names are lower case.
	 */
	private Map<String, Object> values = new LinkedHashMap<>();
	/**
	 * The values as last loaded or written; update compares against them and keyWhere takes the
	 * key from them.
	 */
	private Map<String, Object> saved = new LinkedHashMap<>();
	private boolean inCreation = false;
	private boolean deleted = false;
	/**
	 * True once the row came from the table or was written to it; while false, save() inserts.
	 */
	private boolean persistent = false;

	public JDataRow(EntityTable table)
	{
		this.table = table;
	}

	public EntityTable getTable()
	{
		return table;
	}

	public void setInCreation(boolean b)
	{
		inCreation = b;
	}

	public boolean isInCreation()
	{
		return inCreation;
	}

	public void setDeleted()
	{
		deleted = true;
	}

	public void unDelete()
	{
		deleted = false;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public boolean isPersistent()
	{
		return persistent;
	}

	public void snapShot()
	{
		saved = new LinkedHashMap<>(values);
	}

	public void revert()
	{
		values = new LinkedHashMap<>(saved);
		// Only the deleted flag is reset; inCreation and persistent stay as they are.
		deleted = false;
	}

	public Object getColumnValue(String column)
	{
		return values.get(column);
	}

	public int getInt(String column)
	{
		Object v = values.get(column);
		return v == null ? 0 : ((Number) v).intValue();
	}

	public Integer getInteger(String column)
	{
		Object v = values.get(column);
		return v == null ? null : ((Number) v).intValue();
	}

	public void setInt(String column, int i)
	{
		values.put(column, i);
	}

	public void setInteger(String column, Integer i)
	{
		values.put(column, i);
	}

	public short getShort(String column)
	{
		Object v = values.get(column);
		// Any Number is narrowed, so a stored 70000 reads as 4464; null reads as 0.
		return v == null ? 0 : ((Number) v).shortValue();
	}

	public void setShort(String column, short s)
	{
		values.put(column, s);
	}

	public String getString(String column)
	{
		Object v = values.get(column);
		// Trailing blanks are cut, so a padded "ABC  " reads as "ABC".
		return v == null ? null : v.toString().stripTrailing();
	}

	public void setString(String column, String s)
	{
		values.put(column, s);
	}

	public BigDecimal getBigDecimal(String column)
	{
		Object v = values.get(column);
		// Other numbers go through their text, so Integer 3 becomes BigDecimal 3.
		return v == null || v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
	}

	public void setBigDecimal(String column, BigDecimal b)
	{
		values.put(column, b);
	}

	public Date getDate(String column)
	{
		return (Date) values.get(column);
	}

	public void setDate(String column, Date d)
	{
		values.put(column, d);
	}

	/**
	 * Fills the row from the result set's current row; the row is then stored and unchanged.
	 */
	void load(ResultSet rs) throws SQLException
	{
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++)
		{
			// Labels are lower-cased, so getters and setters must use lower-case column names.
			values.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
		}
		persistent = true;
		inCreation = false;
		// The snapshot makes the freshly loaded row count as unchanged, so an update without
		// setter calls writes nothing.
		snapShot();
	}

	static Object toSQL(Object value)
	{
		// A plain java.util.Date is bound as a Timestamp with the same milliseconds; every other
		// value passes unchanged.
		return value instanceof Date && !(value instanceof java.sql.Date || value instanceof java.sql.Timestamp)
				? new java.sql.Timestamp(((Date) value).getTime()) : value;
	}

	/**
	 * Writes the row: inserted (taking back generated keys and defaults), updated or deleted.
	 */
	public void save() throws JDataUserException
	{
		String name = table.getTableName();
		List<Object> params = new ArrayList<>();
		String sql;
		if (deleted)
		{
			// A deleted row that was never stored needs no statement, and the cache is left alone.
			if (!persistent)
			{
				return;
			}
			sql = "delete from " + name + " where " + keyWhere(params);
		}
		else if (inCreation || !persistent)
		{
			List<String> cols = new ArrayList<>();
			for (Map.Entry<String, Object> e : values.entrySet())
			{
				// Null columns are left out so the table's defaults fill them; with none left, the
				// default values form is used.
				if (e.getValue() != null)
				{
					cols.add(e.getKey());
					params.add(e.getValue());
				}
			}
			// For columns cod and nam this builds "insert into depot (cod, nam) values (?, ?)
			// returning *".
			sql = cols.isEmpty() ? "insert into " + name + " default values returning *"
					: "insert into " + name + " (" + String.join(", ", cols) + ") values ("
					+ "?, ".repeat(cols.size() - 1) + "?) returning *";
		}
		else
		{
			List<String> sets = new ArrayList<>();
			for (Map.Entry<String, Object> e : values.entrySet())
			{
				// A column set back to its saved value is not written.
				if (!Objects.equals(e.getValue(), saved.get(e.getKey())))
				{
					sets.add(e.getKey() + " = ?");
					params.add(e.getValue());
				}
			}
			// Nothing changed: no statement runs and the cache is kept.
			if (sets.isEmpty())
			{
				return;
			}
			// The set parameters are added first and keyWhere appends the key ones, matching the
			// order of the placeholders.
			sql = "update " + name + " set " + String.join(", ", sets) + " where " + keyWhere(params);
		}
		try (PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql))
		{
			for (int i = 0; i < params.size(); i++)
			{
				stat.setObject(i + 1, toSQL(params.get(i)));
			}
			// Only the insert ends this way; load() then takes the stored row back with generated
			// keys, sets persistent, clears inCreation and snapshots.
			if (sql.endsWith("returning *"))
			{
				ResultSet rs = stat.executeQuery();
				rs.next();
				load(rs);
			}
			else
			{
				stat.executeUpdate();
				// After a delete the row is no longer persistent, so saving it again while still
				// deleted returns early.
				persistent = !deleted;
				snapShot();
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error saving " + name, e);
		}
		// This drops every cached object of the table, not only this one.
		table.clearCache();
	}

	private String keyWhere(List<Object> params)
	{
		StringBuffer where = new StringBuffer();
		for (String pk : table.getPrimaryKeys())
		{
			Helper.sepAppend(where, " and ", pk + " = ?");
			// If cod changed from 3 to 5, the where clause is bound to 3, the stored value; a
			// never-loaded row uses its current value.
			params.add(saved.containsKey(pk) ? saved.get(pk) : values.get(pk));
		}
		return where.toString();
	}

	private List<Object> keyValues()
	{
		// Unlike keyWhere, this reads the current values, not the saved ones.
		List<Object> keys = new ArrayList<>();
		for (String pk : table.getPrimaryKeys())
		{
			keys.add(values.get(pk));
		}
		return keys;
	}

	/**
	 * Rows are equal when they belong to the same table and hold the same key; a row without
	 * a key equals only itself. A business object compares by its row.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (o instanceof BusinessObject)
		{
			o = ((BusinessObject) o).getRow();
		}
		if (o == this)
		{
			return true;
		}
		// A row with any null key value equals only itself, and rows of different EntityTable
		// objects never match.
		if (!(o instanceof JDataRow) || ((JDataRow) o).table != table || keyValues().contains(null))
		{
			return false;
		}
		return keyValues().equals(((JDataRow) o).keyValues());
	}

	@Override
	public int hashCode()
	{
		// Changing a key column changes the hash, so a row used as a hash key must keep its key
		// while stored.
		return keyValues().hashCode();
	}

	@Override
	public String toString()
	{
		// Shows as the table name and the map, such as depot{cod=1, nam=Main}.
		return table.getTableName() + values;
	}
}
