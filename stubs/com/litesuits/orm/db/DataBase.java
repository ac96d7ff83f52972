/*
 * Stand-in for LiteOrm's DataBase: keeps entities in the app's SQLite database through
 * android.database.sqlite. A table per entity class, a column per field (@Column names it; static
 * and @Ignore fields are skipped); a @Unique column replaces the old row on conflict; an
 * AUTO_INCREMENT key is assigned by SQLite and written back into the object; a field of another
 * type than a number or a String is stored serialized.
 */
package com.litesuits.orm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataBase {

	private final SQLiteDatabase db;
	/** The classes whose table this instance has made sure of, with their AUTO_INCREMENT key. */
	private final Map<Class<?>, Field> tables = new HashMap<Class<?>, Field>();

	public DataBase(Context context, String dbName) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public long save(Object entity) {
		Field key = createTable(entity.getClass());
		ContentValues values = toValues(entity, key);
		long rowId = db.insertWithOnConflict(table(entity.getClass()), null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		if (key != null && rowId != -1) {
			set(key, entity, rowId);
		}
		return rowId;
	}

	public int save(Collection<?> entities) {
		int count = 0;
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				if (save(entity) != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	public int update(Object entity) {
		Field key = createTable(entity.getClass());
		return db.updateWithOnConflict(table(entity.getClass()), toValues(entity, key),
				column(key) + "=?", new String[] { String.valueOf(get(key, entity)) },
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public <T> ArrayList<T> queryAll(Class<T> type) {
		createTable(type);
		return read(type, db.query(table(type), null, null, null, null, null, null));
	}

	@SuppressWarnings("unchecked")
	public <T> ArrayList<T> query(QueryBuilder builder) {
		Class<T> type = (Class<T>) builder.getEntity();
		createTable(type);
		return read(type, db.query(table(type), null, builder.getWhere(), builder.getWhereArgs(),
				null, null, builder.getOrderBy()));
	}

	public int deleteAll(Class<?> type) {
		createTable(type);
		return db.delete(table(type), null, null);
	}

	public void close() {
		db.close();
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_').replace('$', '_');
	}

	private static String column(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column == null ? field.getName() : column.value();
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
						&& field.getAnnotation(Ignore.class) == null) {
					field.setAccessible(true);
					list.add(field);
				}
			}
		}
		return list;
	}

	private static String sqlType(Class<?> type) {
		if (type == long.class || type == int.class || type == boolean.class || type == Long.class
				|| type == Integer.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == double.class || type == Float.class
				|| type == Double.class) {
			return "REAL";
		}
		return type == String.class ? "TEXT" : "BLOB";
	}

	/** Creates the entity's table if it is missing; returns its AUTO_INCREMENT key field, if any. */
	private Field createTable(Class<?> type) {
		if (tables.containsKey(type)) {
			return tables.get(type);
		}
		Field key = null;
		// Only a missing table is made here: a field added to a class whose table already exists
		// gets no column, whereas LiteOrm adds new columns to the table itself.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
				.append(" (");
		boolean first = true;
		for (Field field : fields(type)) {
			sql.append(first ? "" : ", ").append(column(field)).append(' ')
					.append(sqlType(field.getType()));
			first = false;
			if (field.getAnnotation(PrimaryKey.class) != null) {
				// Any @PrimaryKey becomes AUTOINCREMENT here whatever its AssignType, whereas
				// LiteOrm leaves a BY_MYSELF key for the app to set.
				sql.append(" PRIMARY KEY AUTOINCREMENT");
				key = field;
			}
			if (field.getAnnotation(NotNull.class) != null) {
				sql.append(" NOT NULL");
			}
			if (field.getAnnotation(Unique.class) != null) {
				sql.append(" UNIQUE ON CONFLICT REPLACE");
			}
		}
		db.execSQL(sql.append(')').toString());
		tables.put(type, key);
		return key;
	}

	private static ContentValues toValues(Object entity, Field key) {
		ContentValues values = new ContentValues();
		for (Field field : fields(entity.getClass())) {
			Object value = get(field, entity);
			String name = column(field);
			if (field.equals(key) && ((Number) value).longValue() == 0) {
				continue;
			}
			if (value == null) {
				values.putNull(name);
			} else if (value instanceof String) {
				values.put(name, (String) value);
			} else if (value instanceof Boolean) {
				values.put(name, (Boolean) value ? 1 : 0);
			} else if (value instanceof Float || value instanceof Double) {
				values.put(name, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(name, ((Number) value).longValue());
			} else {
				values.put(name, serialize(value));
			}
		}
		return values;
	}

	private static <T> ArrayList<T> read(Class<T> type, Cursor cursor) {
		ArrayList<T> list = new ArrayList<T>();
		try {
			List<Field> fields = fields(type);
			while (cursor.moveToNext()) {
				T entity = type.getDeclaredConstructor().newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(column(field));
					if (index >= 0 && !cursor.isNull(index)) {
						set(field, entity, readValue(field.getType(), cursor, index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object readValue(Class<?> type, Cursor cursor, int index) {
		if (type == String.class) {
			return cursor.getString(index);
		}
		if (type == boolean.class || type == Boolean.class) {
			return cursor.getLong(index) != 0;
		}
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		}
		if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		}
		return deserialize(cursor.getBlob(index));
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] serialize(Object value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("cannot store " + value.getClass(), e);
		}
	}

	private static Object deserialize(byte[] data) {
		try {
			return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
