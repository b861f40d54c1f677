// Stand-in for LitePal (org.litepal, not served): the SQLite database behind the models.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One table per model class (lower-case simple name) with an integer primary key "id" and a
 * column per stored field; tables are made the first time a class is used.
 */
final class LitePalDatabase extends SQLiteOpenHelper {

    private static final String NAME = "litepal.db";
    private static LitePalDatabase instance;

    private final Set<Class<?>> createdTables = new HashSet<>();

    private LitePalDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    static synchronized LitePalDatabase get() {
        Context context = LitePalApplication.getContext();
        if (instance == null) {
            instance = new LitePalDatabase(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        SQLiteDatabase db = tableFor(modelClass);
        String selection = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        Map<String, Field> fields = columns(modelClass);
        Field idField = idField(modelClass);
        List<T> rows = new ArrayList<>();
        // Any where clause is passed to SQLite as given, and an empty result gives an empty list.
        Cursor cursor = db.query(tableName(modelClass), null, selection, args, null, null, "id", limit);
        try {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i).toLowerCase(Locale.US);
                    Field field = "id".equals(column) ? idField : fields.get(column);
                    if (field != null && !cursor.isNull(i)) {
                        setField(model, field, cursor, i);
                    }
                }
                rows.add(model);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Only the matching rows of this one table are deleted, while LitePal's delete also removes or
     * clears the rows of associated models that point at the deleted ones.
     */
    int delete(Class<?> modelClass, String[] conditions) {
        SQLiteDatabase db = tableFor(modelClass);
        String selection = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db.delete(tableName(modelClass), selection, args);
    }

    private synchronized SQLiteDatabase tableFor(Class<?> modelClass) {
        SQLiteDatabase db = getWritableDatabase();
        // Each class's table is created on its first use in this process with CREATE TABLE IF NOT
        // EXISTS and is never altered afterwards, so a field added to a model after its table
        // exists gets no column. LitePal instead builds its tables from the mapping in litepal.xml
        // and upgrades them when the version set there rises.
        if (createdTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(modelClass))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> column : columns(modelClass).entrySet()) {
                sql.append(", ").append(column.getKey()).append(' ').append(sqlType(column.getValue().getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    /** Stored fields by lower-case column name, the id field left out. */
    private static Map<String, Field> columns(Class<?> modelClass) {
        Map<String, Field> columns = new LinkedHashMap<>();
        // Fields whose type has no SQL type are skipped, such as other models and lists, so
        // associations are never stored, while LitePal maps them to foreign keys or join tables.
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                String column = field.getName().toLowerCase(Locale.US);
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || "id".equals(column) || sqlType(field.getType()) == null || columns.containsKey(column)) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(column, field);
            }
        }
        return columns;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && "id".equalsIgnoreCase(field.getName())) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == java.util.Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal needs a no-argument constructor in " + modelClass.getName(), e);
        }
    }

    private static void setField(Object model, Field field, Cursor cursor, int i) {
        Class<?> type = field.getType();
        Object value;
        if (type == int.class || type == Integer.class) {
            value = cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(i);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            value = (byte) cursor.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(i) != 0;
        } else if (type == java.util.Date.class) {
            value = new java.util.Date(cursor.getLong(i));
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(i);
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(i);
            value = s.isEmpty() ? '\0' : s.charAt(0);
        } else if (type == byte[].class) {
            value = cursor.getBlob(i);
        } else {
            value = cursor.getString(i);
        }
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
