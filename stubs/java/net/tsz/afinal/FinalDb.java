// Stand-in for the afinal library's FinalDb: stores plain objects in SQLite (database file
// "afinal.db"). A class maps to a table named after its full name (dots as underscores), with one
// column per non-static String, int/Integer, long/Long, boolean/Boolean, float/Float or
// double/Double field not marked @Transient; the @Id field is the INTEGER PRIMARY KEY
// AUTOINCREMENT column. Tables are created on first use; objects are read back through the
// class's no-arg constructor.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Transient;

public class FinalDb {
	private static FinalDb instance;

	private final Context app;
	private final SQLiteOpenHelper helper;

	private FinalDb(Context app) {
		this.app = app;
		helper = new SQLiteOpenHelper(app, "afinal.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** One store per application. */
	public static synchronized FinalDb create(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.app != app) {
			instance = new FinalDb(app);
		}
		return instance;
	}

	/** Inserts the object and sets its @Id field to the new row id. */
	public void save(Object entity) {
		Class<?> clazz = entity.getClass();
		SQLiteDatabase db = table(clazz);
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field f : columns(clazz)) {
				if (f.isAnnotationPresent(Id.class)) {
					idField = f;
					continue;
				}
				Object v = f.get(entity);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Double || v instanceof Float) {
					values.put(f.getName(), ((Number) v).doubleValue());
				} else if (v instanceof Number) {
					values.put(f.getName(), ((Number) v).longValue());
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			long rowId = db.insert(tableName(clazz), null, values);
			if (idField != null) {
				Class<?> t = idField.getType();
				if (t == int.class || t == Integer.class) {
					idField.set(entity, (int) rowId);
				} else {
					idField.set(entity, rowId);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	/** The rows whose column equals value (passed as a selection argument). */
	public <T> List<T> findAllBy(Class<T> clazz, String column, String value) {
		if (value == null) {
			return query(clazz, column + " IS NULL", null);
		}
		return query(clazz, column + " = ?", new String[] { value });
	}

	/** Deletes the row whose id is the object's @Id value. */
	public void delete(Object entity) {
		Class<?> clazz = entity.getClass();
		SQLiteDatabase db = table(clazz);
		try {
			for (Field f : columns(clazz)) {
				if (f.isAnnotationPresent(Id.class)) {
					db.delete(tableName(clazz), f.getName() + " = ?",
							new String[] { String.valueOf(f.get(entity)) });
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor c = table(clazz).query(tableName(clazz), null, where, args, null, null, null);
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			List<Field> fields = columns(clazz);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(entity, c.getString(i));
					} else if (t == int.class || t == Integer.class) {
						f.set(entity, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, c.getLong(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(entity, c.getInt(i) != 0);
					} else if (t == float.class || t == Float.class) {
						f.set(entity, c.getFloat(i));
					} else {
						f.set(entity, c.getDouble(i));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** Opens the database and creates the class's table if it is not there yet. */
	private SQLiteDatabase table(Class<?> clazz) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(tableName(clazz)).append(" (");
		List<Field> fields = columns(clazz);
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			Class<?> t = f.getType();
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(f.getName());
			if (f.isAnnotationPresent(Id.class)) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (t == String.class) {
				sql.append(" TEXT");
			} else if (t == double.class || t == Double.class || t == float.class
					|| t == Float.class) {
				sql.append(" REAL");
			} else {
				sql.append(" INTEGER");
			}
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(sql.append(")").toString());
		return db;
	}

	private static String tableName(Class<?> clazz) {
		return clazz.getName().replace('.', '_').replace('$', '_');
	}

	/** The stored fields of the class, made accessible. */
	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> t = f.getType();
			boolean plain = t == String.class || t == int.class || t == Integer.class
					|| t == long.class || t == Long.class || t == boolean.class
					|| t == Boolean.class || t == double.class || t == Double.class
					|| t == float.class || t == Float.class;
			if (plain && !Modifier.isStatic(f.getModifiers())
					&& !f.isAnnotationPresent(Transient.class)) {
				f.setAccessible(true);
				fields.add(f);
			}
		}
		return fields;
	}
}
