/*
 * Unlike LitePal, which builds and upgrades tables from litepal.xml, this stub creates each table
 * once with create table if not exists, so a field added to a model later gets no column: reads
 * skip it, and an insert naming it fails, making save return false.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal's DataSupport (the library is not served). Rows really live in SQLite: one
 * table per model class (its simple name), an "id" key, and one column per instance field of type
 * long, int, boolean, double, float, their boxes or String, named by the lower-cased field name.
 * Conditions are LitePal's form: a where clause, then its arguments.
 */
public class DataSupport {
    /**
     * The name is fixed here, while LitePal takes it from litepal.xml.
     */
    private static final String DATABASE_NAME = "litepal.db";

    private static final Object sLock = new Object();
    private static Context sOpenedFor;
    private static SQLiteDatabase sDatabase;
    private static final Set<String> sTables = new HashSet<>();

    /** Inserts this object as a new row. */
    public boolean save() {
        synchronized (sLock) {
            // Every call inserts a new row, and the new id is not written back into the object;
            // LitePal updates an already saved object instead and sets its id.
            return database(getClass()).insert(tableName(getClass()), null, values(this, false)) != -1;
        }
    }

    /**
     * Updates the matching rows with this object's fields, except those that still hold their
     * default value (null, 0, false), as LitePal does.
     */
    public int updateAll(String... conditions) {
        synchronized (sLock) {
            ContentValues values = values(this, true);
            if (values.size() == 0) {
                return 0;
            }
            return database(getClass()).update(tableName(getClass()), values, whereClause(conditions), whereArgs(conditions));
        }
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (sLock) {
            return database(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
        }
    }

    static <T> List<T> query(Class<T> modelClass, String... conditions) {
        synchronized (sLock) {
            List<T> rows = new ArrayList<>();
            Cursor cursor = database(modelClass).query(tableName(modelClass), null, whereClause(conditions),
                    whereArgs(conditions), null, null, "id");
            try {
                List<Field> fields = columns(modelClass);
                while (cursor.moveToNext()) {
                    T row = newInstance(modelClass);
                    for (Field field : fields) {
                        read(cursor, cursor.getColumnIndex(field.getName().toLowerCase()), field, row);
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
            return rows;
        }
    }

    // ------------------------------------------------------
    //   Database and tables
    // ------------------------------------------------------

    private static SQLiteDatabase database(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (sDatabase == null || sOpenedFor != context) {
            if (sDatabase != null) {
                sDatabase.close();
            }
            sDatabase = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            sOpenedFor = context;
            sTables.clear();
        }
        String table = tableName(modelClass);
        if (!sTables.contains(table)) {
            StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
                    .append(" (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                sql.append(", ").append(field.getName().toLowerCase()).append(' ').append(sqlType(field.getType()));
            }
            sDatabase.execSQL(sql.append(')').toString());
            sTables.add(table);
        }
        return sDatabase;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                        && !field.getName().equalsIgnoreCase("id") && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Only these types become columns; LitePal also stores Date, short, char and byte fields and
     * associated models, which this stub skips entirely.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) return "text";
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == boolean.class || type == Boolean.class) return "integer";
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) return "real";
        return null;
    }

    private static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    // ------------------------------------------------------
    //   Fields to columns and back
    // ------------------------------------------------------

    private static ContentValues values(Object row, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(row.getClass())) {
                String column = field.getName().toLowerCase();
                Object value = field.get(row);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1L : 0L;
                }
                if (skipDefaults && (value == null || (value instanceof Number && ((Number) value).doubleValue() == 0))) {
                    continue;
                }
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else {
                    values.put(column, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void read(Cursor cursor, int index, Field field, Object row) {
        if (index < 0 || cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        try {
            if (type == String.class) field.set(row, cursor.getString(index));
            else if (type == long.class || type == Long.class) field.set(row, cursor.getLong(index));
            else if (type == int.class || type == Integer.class) field.set(row, cursor.getInt(index));
            else if (type == boolean.class || type == Boolean.class) field.set(row, cursor.getLong(index) != 0);
            else if (type == double.class || type == Double.class) field.set(row, cursor.getDouble(index));
            else if (type == float.class || type == Float.class) field.set(row, cursor.getFloat(index));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no usable no-arg constructor in " + modelClass, e);
        }
    }
}
