package com.tencent.bible.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.sqlite.Selector;
import com.tencent.bible.db.sqlite.WhereBuilder;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.db.util.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the entities of one class in one table. Every failure comes as a DBException.
 */
public class EntityManager<T> {

    /** Records the @Table version each table was made with. */
    public static final String VERSION_TABLE = "bible_table_version";

    /** Called while the database opens with a version other than the one it was made with. */
    public interface DatabaseUpdateListener {
        void onDatabaseUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion);

        void onDatabaseDowngrade(ISQLiteDatabase db, int oldVersion, int newVersion);
    }

    /**
     * Called when an entity manager is made for a table whose recorded version differs from the
     * class's @Table version. The table is created afterwards if the listener dropped it.
     */
    public interface TableUpdateListener {
        void onTableUpgrade(ISQLiteDatabase db, Class<?> clazz, String tableName, int oldVersion, int newVersion);

        void onTableDowngrade(ISQLiteDatabase db, Class<?> clazz, String tableName, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase db;
    private final Class<T> clazz;
    private final String tableName;
    private final String quotedTable;
    private final ClassLoader loader;
    private final List<TableUtils.ColumnInfo> columns;
    private final TableUtils.ColumnInfo idColumn;

    EntityManager(SQLiteDatabase db, ISQLiteDatabase wrapper, Class<T> clazz, String tableName, ClassLoader loader,
                  TableUpdateListener listener) {
        this.db = db;
        this.clazz = clazz;
        this.tableName = TableUtils.getTableName(clazz, tableName);
        this.quotedTable = Selector.quote(this.tableName);
        this.loader = loader != null ? loader : clazz.getClassLoader();
        this.columns = TableUtils.getColumns(clazz);
        this.idColumn = columns.get(0).isId ? columns.get(0) : null;
        try {
            prepareTable(wrapper, listener);
        } catch (SQLException e) {
            throw new DBException("can't prepare table " + this.tableName, e);
        }
    }

    private void prepareTable(ISQLiteDatabase wrapper, TableUpdateListener listener) {
        int version = TableUtils.getVersion(clazz);
        wrapper.beginTransaction();
        try {
            wrapper.execSQL("CREATE TABLE IF NOT EXISTS " + VERSION_TABLE + " (name TEXT PRIMARY KEY, version INTEGER)");
            Integer oldVersion = null;
            Cursor c = wrapper.rawQuery("SELECT version FROM " + VERSION_TABLE + " WHERE name = ?", new String[]{tableName});
            try {
                if (c.moveToFirst()) {
                    oldVersion = c.getInt(0);
                }
            } finally {
                c.close();
            }
            boolean exists = !DatabaseUtils.getColumnNames(wrapper, tableName).isEmpty();
            if (exists && oldVersion != null && oldVersion != version) {
                if (listener == null) {
                    DatabaseUtils.upgradeTable(tableName, clazz, wrapper);
                } else if (version > oldVersion) {
                    listener.onTableUpgrade(wrapper, clazz, tableName, oldVersion, version);
                } else {
                    listener.onTableDowngrade(wrapper, clazz, tableName, oldVersion, version);
                }
            }
            wrapper.execSQL(TableUtils.getCreateTableSql(clazz, tableName));
            wrapper.execSQL("INSERT OR REPLACE INTO " + VERSION_TABLE + " (name, version) VALUES (?, ?)",
                    new Object[]{tableName, version});
            wrapper.setTransactionSuccessful();
        } finally {
            wrapper.endTransaction();
        }
    }

    Class<T> getEntityClass() {
        return clazz;
    }

    /**
     * Inserts the entity, replacing the row with the same id. A zero auto-increment id gets the
     * new row's number.
     */
    public void save(T entity) {
        if (entity == null) {
            return;
        }
        ContentValues values = new ContentValues();
        try {
            for (TableUtils.ColumnInfo c : columns) {
                Object v = c.field.get(entity);
                if (c.autoIncrement && (v == null || ((Number) v).longValue() == 0)) {
                    continue;
                }
                put(values, Selector.quote(c.name), c.converter.toColumnValue(v));
            }
            long rowId = db.insertWithOnConflict(quotedTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (rowId == -1) {
                throw new DBException("save failed in " + tableName);
            }
            if (idColumn != null && idColumn.autoIncrement) {
                Class<?> t = idColumn.field.getType();
                idColumn.field.set(entity, (t == int.class || t == Integer.class) ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DBException("can't read " + clazz.getName(), e);
        } catch (SQLException e) {
            throw new DBException("save failed in " + tableName, e);
        }
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof String) {
            values.put(key, (String) v);
        } else if (v instanceof Long) {
            values.put(key, (Long) v);
        } else if (v instanceof Integer) {
            values.put(key, (Integer) v);
        } else if (v instanceof Short) {
            values.put(key, (Short) v);
        } else if (v instanceof Byte) {
            values.put(key, (Byte) v);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v);
        } else if (v instanceof Double) {
            values.put(key, (Double) v);
        } else if (v instanceof Float) {
            values.put(key, (Float) v);
        } else if (v instanceof byte[]) {
            values.put(key, (byte[]) v);
        } else {
            throw new DBException("unsupported column value " + v.getClass().getName() + " for " + key);
        }
    }

    /** Deletes the rows with the ids of the given entities, in one transaction. */
    public void delete(List<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        if (idColumn == null) {
            throw new DBException(clazz.getName() + " has no @Id");
        }
        db.beginTransaction();
        try {
            for (T entity : entities) {
                WhereBuilder where = WhereBuilder.create(idColumn.name, "=", idColumn.field.get(entity));
                db.delete(quotedTable, where.getSql(), where.getArgs());
            }
            db.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new DBException("can't read " + clazz.getName(), e);
        } catch (SQLException e) {
            throw new DBException("delete failed in " + tableName, e);
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the rows matching the condition; a null condition deletes all rows. */
    public void deleteWhere(WhereBuilder where) {
        try {
            db.delete(quotedTable, where != null ? where.getSql() : null, where != null ? where.getArgs() : null);
        } catch (SQLException e) {
            throw new DBException("delete failed in " + tableName, e);
        }
    }

    public void deleteAll() {
        deleteWhere(null);
    }

    /** The rows the selector picks, in its order; a null selector reads all rows. */
    public List<T> query(Selector selector) {
        String sql = "SELECT * FROM " + quotedTable + (selector != null ? selector.toSqlSuffix() : "");
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selector != null ? selector.getArgs() : null);
            int[] indexes = new int[columns.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = cursor.getColumnIndex(columns.get(i).name);
            }
            while (cursor.moveToNext()) {
                result.add(read(cursor, indexes));
            }
        } catch (SQLException e) {
            throw new DBException("query failed in " + tableName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public List<T> findAll(Selector selector) {
        return query(selector);
    }

    /** The entity with this id, or null. */
    public T findById(Object id) {
        if (idColumn == null) {
            throw new DBException(clazz.getName() + " has no @Id");
        }
        List<T> list = query(Selector.create().where(WhereBuilder.create(idColumn.name, "=", id)).limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public T find(Object id) {
        return findById(id);
    }

    private T read(Cursor cursor, int[] indexes) {
        try {
            java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            T entity = ctor.newInstance();
            for (int i = 0; i < indexes.length; i++) {
                if (indexes[i] < 0) {
                    continue;
                }
                TableUtils.ColumnInfo c = columns.get(i);
                Object value = c.converter.fromColumnValue(c.converter.readColumnValue(cursor, indexes[i]), loader);
                if (value != null || !c.field.getType().isPrimitive()) {
                    c.field.set(entity, value);
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DBException("can't make " + clazz.getName() + " from a row", e);
        }
    }
}
