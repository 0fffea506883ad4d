package com.tencent.bible.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.sqlite.Selector;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.db.util.TableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One database and the entity managers of its tables. getInstance gives one factory per database
 * file (or memory database name) for the life of the process.
 */
public class EntityManagerFactory {

    private static final String TAG = "EntityManagerFactory";
    /** Names and files of the file databases opened so far, for clearData. */
    private static final String RECORDS = "bible_db_records";
    private static final String MEMORY = ":memory:";

    private static final HashMap<String, EntityManagerFactory> instances = new HashMap<>();

    private final Context context;
    private final String name;
    private final String path;
    private final OpenHelper helper;
    private final HashMap<String, EntityManager<?>> managers = new HashMap<>();
    private SQLiteDatabase database;
    private ISQLiteDatabase wrapper;

    private EntityManagerFactory(Context context, int version, String name, String path,
                                 EntityManager.DatabaseUpdateListener listener) {
        this.context = context;
        this.name = name;
        this.path = path;
        this.helper = new OpenHelper(context, path, Math.max(1, version), listener);
    }

    /**
     * @param helper where the database lives; null for the app's databases directory
     * @param listener called when the database was made with another version; null resets it
     */
    public static synchronized EntityManagerFactory getInstance(Context context, int version, String name,
                                                                ISQLiteOpenHelper helper,
                                                                EntityManager.DatabaseUpdateListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = helper != null ? helper.getDatabasePath(app, name) : app.getDatabasePath(name).getAbsolutePath();
        String key = path != null ? path : MEMORY + name;
        EntityManagerFactory factory = instances.get(key);
        if (factory == null) {
            factory = new EntityManagerFactory(app, version, name, path, listener);
            instances.put(key, factory);
        }
        return factory;
    }

    /** Whether the app's databases directory exists or can be made, and can be written. */
    public static boolean canOpenDatabase(Context context) {
        try {
            File dir = context.getDatabasePath("bible").getParentFile();
            return dir != null && (dir.exists() || dir.mkdirs()) && dir.canWrite();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The manager of the class's table; made (and the table created or updated) on first use.
     *
     * @param tableName null or empty for a name made from the class name
     * @param loader    loads the classes of stored values; null for the entity class's loader
     * @param listener  called when the table's recorded version differs from the class's @Table
     *                  version; null carries the shared columns over
     * @param newInstance true for a manager of its own instead of the shared one of the table
     */
    public synchronized <T> EntityManager<T> getEntityManager(Class<T> clazz, String tableName, ClassLoader loader,
                                                              EntityManager.TableUpdateListener listener,
                                                              boolean newInstance) {
        String table = TableUtils.getTableName(clazz, tableName);
        EntityManager<?> manager = newInstance ? null : managers.get(table);
        if (manager == null || manager.getEntityClass() != clazz) {
            manager = new EntityManager<>(open(), wrapper, clazz, table, loader, listener);
            if (!newInstance) {
                managers.put(table, manager);
            }
        }
        return (EntityManager<T>) manager;
    }

    private synchronized SQLiteDatabase open() {
        if (database == null) {
            try {
                database = helper.getWritableDatabase();
            } catch (SQLException e) {
                throw new DBException("can't open database " + name, e);
            }
            wrapper = new Wrapper(name, database);
            if (path != null) {
                context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE).edit().putString(path, name).apply();
            }
        }
        return database;
    }

    /**
     * Empties the tables of every database the factories have opened (this process's memory
     * databases and all file databases recorded so far).
     *
     * @param handler        does the clearing; null for a DefaultClearDataHandler
     * @param whiteListTable tables kept as they are; may be null
     * @param blackListTable when not null, only these tables are emptied
     */
    public static void clearData(Context context, DefaultClearDataHandler handler, List<String> whiteListTable,
                                 List<String> blackListTable) {
        if (handler == null) {
            handler = new DefaultClearDataHandler(context);
        }
        List<DatabaseUtils.DataBaseRecord> records = new ArrayList<>();
        synchronized (EntityManagerFactory.class) {
            for (EntityManagerFactory f : instances.values()) {
                if (f.path == null) {
                    records.add(new DatabaseUtils.DataBaseRecord(f.name, null));
                }
            }
        }
        SharedPreferences prefs = context.getSharedPreferences(RECORDS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            records.add(new DatabaseUtils.DataBaseRecord(String.valueOf(e.getValue()), e.getKey()));
        }
        for (DatabaseUtils.DataBaseRecord record : records) {
            try {
                handler.clearRecord(record, whiteListTable, blackListTable);
            } catch (RuntimeException e) {
                Log.e(TAG, "clear " + record + " failed", e);
            }
            handler.handleRecord(record);
        }
    }

    /**
     * Empties the tables of a recorded database. handleRecord is called for each record after
     * its tables were cleared.
     */
    public static class DefaultClearDataHandler {
        protected final Context context;

        public DefaultClearDataHandler(Context context) {
            this.context = context;
        }

        public void clearRecord(DatabaseUtils.DataBaseRecord record, List<String> whiteListTable,
                                List<String> blackListTable) {
            EntityManagerFactory live;
            synchronized (EntityManagerFactory.class) {
                live = instances.get(record.path != null ? record.path : MEMORY + record.name);
            }
            SQLiteDatabase db;
            if (live != null) {
                db = live.open();
            } else if (record.path != null && new File(record.path).exists()) {
                db = SQLiteDatabase.openDatabase(record.path, null, SQLiteDatabase.OPEN_READWRITE);
            } else {
                return;
            }
            try {
                ISQLiteDatabase w = new Wrapper(record.name, db);
                w.beginTransaction();
                try {
                    for (String table : DatabaseUtils.getTableNames(w)) {
                        if (table.equals(EntityManager.VERSION_TABLE)
                                || (whiteListTable != null && whiteListTable.contains(table))
                                || (blackListTable != null && !blackListTable.contains(table))) {
                            continue;
                        }
                        w.execSQL("DELETE FROM " + Selector.quote(table));
                    }
                    w.setTransactionSuccessful();
                } finally {
                    w.endTransaction();
                }
            } finally {
                if (live == null) {
                    db.close();
                }
            }
        }

        public void handleRecord(DatabaseUtils.DataBaseRecord record) {
        }
    }

    private class OpenHelper extends SQLiteOpenHelper {
        private final EntityManager.DatabaseUpdateListener listener;

        OpenHelper(Context context, String path, int version, EntityManager.DatabaseUpdateListener listener) {
            super(context, path, null, version);
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (listener != null) {
                listener.onDatabaseUpgrade(new Wrapper(name, db), oldVersion, newVersion);
            } else {
                DatabaseUtils.resetDatabase(new Wrapper(name, db));
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (listener != null) {
                listener.onDatabaseDowngrade(new Wrapper(name, db), oldVersion, newVersion);
            } else {
                DatabaseUtils.resetDatabase(new Wrapper(name, db));
            }
        }
    }

    private static class Wrapper implements ISQLiteDatabase {
        private final String name;
        private final SQLiteDatabase db;

        Wrapper(String name, SQLiteDatabase db) {
            this.name = name;
            this.db = db;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void beginTransaction() {
            db.beginTransaction();
        }

        @Override
        public void setTransactionSuccessful() {
            db.setTransactionSuccessful();
        }

        @Override
        public void endTransaction() {
            db.endTransaction();
        }

        @Override
        public void execSQL(String sql) {
            db.execSQL(sql);
        }

        @Override
        public void execSQL(String sql, Object[] bindArgs) {
            db.execSQL(sql, bindArgs);
        }

        @Override
        public Cursor rawQuery(String sql, String[] selectionArgs) {
            return db.rawQuery(sql, selectionArgs);
        }
    }
}
