// Small working replacement for xUtils' DbUtils: entities in Android's SQLite, one table per class
// (named after it), a column per int/long/boolean/float/double/String field, "id" the autoincrement key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {
	private static final List<Class<?>> TYPES = Arrays.<Class<?>> asList(int.class, long.class, boolean.class,
			float.class, double.class, String.class);
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<>();
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dbName) {
		return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
	}

	public void configDebug(boolean debug) {
		this.debug = debug;
	}

	/** Inserts when id is 0 (and sets the new id), else updates that row, or inserts it if gone. */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			String t = table(entity.getClass());
			Field id = id(entity.getClass());
			ContentValues v = new ContentValues();
			for (Field f : fields(entity.getClass())) {
				Object x = f.get(entity);
				if (!f.equals(id))
					v.put(f.getName(), x instanceof Boolean ? ((Boolean) x ? "1" : "0") : x == null ? null : x.toString());
			}
			long n = id.getLong(entity);
			log("save " + t + " id=" + n + " " + v);
			if (n == 0)
				id.setInt(entity, (int) db.insertOrThrow(t, null, v));
			else if (db.update(t, v, "id=?", new String[] { "" + n }) == 0) {
				v.put("id", n);
				db.insertOrThrow(t, null, v);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> type) throws DbException {
		return findAll(Selector.from(type));
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	public void delete(Object entity) throws DbException {
		try {
			db.delete(table(entity.getClass()), "id=?", new String[] { "" + id(entity.getClass()).getLong(entity) });
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(Class<?> type) throws DbException {
		try {
			db.delete(table(type), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public long count(Class<?> type) throws DbException {
		try {
			return DatabaseUtils.queryNumEntries(db, table(type));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector s, String limit) throws DbException {
		List<T> list = new ArrayList<>();
		try {
			Class<?> c = s.getEntityType();
			table(c);
			Cursor cur = db.rawQuery(log(s + limit), s.getArgs());
			while (cur.moveToNext()) {
				Object o = c.newInstance();
				for (Field f : fields(c)) {
					int i = cur.getColumnIndexOrThrow(f.getName());
					Class<?> t = f.getType();
					f.set(o, t == String.class ? cur.getString(i) : t == boolean.class ? (Object) (cur.getInt(i) != 0)
							: t == int.class ? (Object) cur.getInt(i) : t == long.class ? (Object) cur.getLong(i)
									: t == float.class ? (Object) cur.getFloat(i) : cur.getDouble(i));
				}
				list.add((T) o);
			}
			cur.close();
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	// Creates the table of the class if missing; returns its name.
	private String table(Class<?> c) {
		String name = c.getSimpleName();
		if (!tables.contains(c)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			for (Field f : fields(c)) {
				Class<?> t = f.getType();
				sql.append(f.getName()).append(f.getName().equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT,"
						: t == String.class ? " TEXT," : t == float.class || t == double.class ? " REAL," : " INTEGER,");
			}
			sql.setCharAt(sql.length() - 1, ')');
			db.execSQL(log(sql.toString()));
			tables.add(c);
		}
		return name;
	}

	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<>();
		for (Field f : c.getDeclaredFields())
			if (!Modifier.isStatic(f.getModifiers()) && TYPES.contains(f.getType())) {
				f.setAccessible(true);
				list.add(f);
			}
		return list;
	}

	private static Field id(Class<?> c) throws NoSuchFieldException {
		Field f = c.getDeclaredField("id");
		f.setAccessible(true);
		return f;
	}

	private String log(String sql) {
		if (debug)
			Log.d("DbUtils", sql);
		return sql;
	}
}
