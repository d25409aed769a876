// Stand-in for LitePal's LitePal facade: entities are stored in the app's SQLite database
// "litepal.db" (opened through AppContext.appContext), one table per class with a column per
// field ("id" is the row id); condition values are SQL parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zs.tools.AppContext;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static synchronized SQLiteDatabase getDatabase() {
        if (db == null || !db.isOpen()) {
            // Opens the database on its own, with no litepal.xml settings and no schema version
            // upgrades as in LitePal.
            db = AppContext.appContext.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            tables.clear();
        }
        return db;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> cls) {
        return new FluentQuery(new String[0]).find(cls);
    }

    public static int updateAll(Class<?> cls, ContentValues values, String... conditions) {
        return table(cls).update(name(cls), values, clause(conditions), args(conditions));
    }

    public static int delete(Class<?> cls, long id) {
        return table(cls).delete(name(cls), "id = ?", new String[]{String.valueOf(id)});
    }

    public static boolean insert(Object entity) {
        try {
            ContentValues values = new ContentValues();
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (f.getName().equals("id") || v == null) continue;
                if (v instanceof Boolean) values.put(f.getName(), (Boolean) v);
                else if (v instanceof Double || v instanceof Float) values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(f.getName(), ((Number) v).longValue());
                else values.put(f.getName(), v.toString());
            }
            long id = table(entity.getClass()).insertOrThrow(name(entity.getClass()), null, values);
            Field idField = field(entity.getClass(), "id");
            if (idField != null) idField.setLong(entity, id);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static long idOf(Object entity) {
        try {
            return field(entity.getClass(), "id").getLong(entity);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static class FluentQuery {
        private final String[] conditions;

        FluentQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> cls) {
            List<T> list = new ArrayList<>();
            Cursor c = table(cls).query(name(cls), null, clause(conditions), args(conditions), null, null, "id");
            try {
                while (c.moveToNext()) {
                    T row = cls.newInstance();
                    for (Field f : fields(cls)) {
                        int i = c.getColumnIndex(f.getName());
                        if (i < 0 || c.isNull(i)) continue;
                        // Only these types are read back; dates or byte arrays stay unset here,
                        // where LitePal maps them.
                        Class<?> t = f.getType();
                        if (t == String.class) f.set(row, c.getString(i));
                        else if (t == long.class || t == Long.class) f.set(row, c.getLong(i));
                        else if (t == int.class || t == Integer.class) f.set(row, c.getInt(i));
                        else if (t == boolean.class || t == Boolean.class) f.set(row, c.getInt(i) != 0);
                        else if (t == double.class || t == Double.class) f.set(row, c.getDouble(i));
                        else if (t == float.class || t == Float.class) f.set(row, c.getFloat(i));
                    }
                    list.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                c.close();
            }
            return list;
        }
    }

    private static String clause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions.length <= 1 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String name(Class<?> cls) {
        return cls.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) if (f.getName().equals(name)) return f;
        return null;
    }

    /** The database, with cls's table created on first use. */
    private static synchronized SQLiteDatabase table(Class<?> cls) {
        SQLiteDatabase database = getDatabase();
        if (tables.add(cls)) {
            // Tables are only ever created; an existing table is never altered when fields change,
            // unlike LitePal's version-driven upgrade.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name(cls) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(cls)) {
                if (f.getName().equals("id")) continue;
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                        : t == double.class || t == float.class || t == Double.class || t == Float.class ? " REAL" : " INTEGER");
                Column col = f.getAnnotation(Column.class);
                if (col != null && !col.nullable()) sql.append(" NOT NULL");
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }
}
