/*
 * Wraps the bible library's EntityManagerFactory. One of the static create overloads builds a
 * config that picks the database name, version and storage, and the constructor opens the
 * underlying factory once. createEntityManager then hands out per-table entity managers that share
 * that factory. Both version listeners respond to schema changes by discarding data: a database
 * upgrade or downgrade goes to DatabaseUtils.resetDatabase, and a table downgrade drops the table.
 * A table upgrade migrates in place only when TableUtils.canUpgrade allows it, and drops the table
 * otherwise.
 */
package com.tencent.mtgp.cache.db;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bible.db.EntityManager;
import com.tencent.bible.db.EntityManagerFactory;
import com.tencent.bible.db.ISQLiteDatabase;
import com.tencent.bible.db.MemorySQLiteOpenHelper;
import com.tencent.bible.db.SdcardSQLiteOpenHelper;
import com.tencent.bible.db.util.DatabaseUtils;
import com.tencent.bible.db.util.TableUtils;
import com.tencent.bible.utils.FileUtil;
import com.tencent.bible.utils.log.LogUtil;

import java.util.List;

public class BibleEntityManagerFactory {
    private EntityManagerFactory factory;
    /**
     * This default database listener is installed only when the config carries none. Because it is
     * a field initializer, it is already set before the constructor body reads it in initFactory.
     */
    private EntityManager.DatabaseUpdateListener databaseUpdateListener = new EntityManager.DatabaseUpdateListener() {
        @Override
        public void onDatabaseUpgrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.info("BibleEntityManagerFactory",db.getName()+ " onDatabaseUpgrade(" + oldVersion + " --> " + newVersion + ")");
            DatabaseUtils.resetDatabase(db);
        }

        @Override
        public void onDatabaseDowngrade(ISQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.info("BibleEntityManagerFactory",db.getName() + " onDatabaseDowngrade(" + oldVersion + " --> " + newVersion + ")");
            DatabaseUtils.resetDatabase(db);
        }
    };
    /**
     * Default table listener, used whenever createEntityManager gets no listener or a null one.
     */
    private EntityManager.TableUpdateListener tableUpdateListener = new EntityManager.TableUpdateListener() {
        @Override
        public void onTableUpgrade(ISQLiteDatabase db, Class<?> clazz, String tableName, int oldVersion, int newVersion) {
            LogUtil.info("BibleEntityManagerFactory","onTableUpgrade(" + oldVersion + " --> " + newVersion + ",tableName:" + tableName + ")");
            // If the entity class allows upgrading, the table is migrated in place; otherwise it
            // is dropped and its rows are lost.
            if (TableUtils.canUpgrade(clazz)) {
                DatabaseUtils.upgradeTable(tableName, clazz, db);
            } else {
                dropTable(db, tableName);
            }
        }

        @Override
        public void onTableDowngrade(ISQLiteDatabase db, Class<?> clazz, String tableName, int oldVersion, int newVersion) {
            LogUtil.info("BibleEntityManagerFactory","onTableDowngrade(" + oldVersion + " --> " + newVersion + ",tableName:" + tableName + ")");
            dropTable(db, tableName);
        }
    };
    private BibleEntityManagerFactory(Context context, BibleEntityManagerFactoryConfig config) {
        this.dbName = config.getName();
        initFactory(context, config);
    }

    private String dbName;
    private void initFactory(Context context, BibleEntityManagerFactoryConfig config) {
        String name = config.getName();
        // A config without a listener is given the default one. This writes into the caller's
        // config object, so reusing that config later keeps this listener.
        if(config.getListener() == null){
            config.setListener(this.databaseUpdateListener);
        }
        // SD card storage: an empty path falls back to the app's external db directory. If that
        // also comes back empty, no custom open helper is passed, which is the same call as for
        // internal storage.
        if (config.isSdcard()) {
            String path = config.getPath();
            if (TextUtils.isEmpty(path)) {
                path = FileUtil.getExternalDirectory(context, "db");
            }

            if (!TextUtils.isEmpty(path)) {
                LogUtil.info("BibleEntityManagerFactory","Use External db ,path:" + path + " name: " + name);
                factory = EntityManagerFactory.getInstance(context, config.getVersion(),
                        name,
                        SdcardSQLiteOpenHelper.create(name, path),
                        config.getListener());
            } else {
                factory = EntityManagerFactory.getInstance(context, config.getVersion(),
                        name,
                        null,
                        config.getListener());
            }
        } else {
            // Internal storage: a MemorySQLiteOpenHelper is passed only when the database cannot
            // be opened and the device runs API level 19 or lower; every other case passes no
            // helper.
            if (!EntityManagerFactory.canOpenDatabase(context) && Build.VERSION.SDK_INT <= 19) {
                factory = EntityManagerFactory.getInstance(context, config.getVersion(),
                        name,
                        new MemorySQLiteOpenHelper(),
                        config.getListener());
            } else {
                factory = EntityManagerFactory.getInstance(context, config.getVersion(),
                        name,
                        null,
                        config.getListener());
            }
        }
    }

    public <T> EntityManager<T> createEntityManager(Class<T> clazz, String tableName) {
        return createEntityManager(clazz, tableName, this.tableUpdateListener);
    }

    public <T> EntityManager<T> createEntityManager(Class<T> clazz, String tableName, EntityManager.TableUpdateListener tableUpdateListener) {
        // A null listener falls back to the default table listener rather than being passed on.
        return factory.getEntityManager(clazz, tableName, null, (tableUpdateListener == null ? this.tableUpdateListener : tableUpdateListener), false);
    }

    /**
     *  数据清理接口
     * @param whiteListTable
     * @param blackListTable
     */
    public static void clearData(Context context,List<String> whiteListTable,List<String> blackListTable){
        // Both lists go straight to the library; the handler's handleRecord has an empty body, so
        // records reported to it are ignored.
        EntityManagerFactory.clearData(context, new EntityManagerFactory.DefaultClearDataHandler(context) {
                @Override
                public void handleRecord(DatabaseUtils.DataBaseRecord record) {
                }
            },
                whiteListTable
                ,blackListTable);
    }

    private static void dropTable(ISQLiteDatabase db, String tableName) {
        // With a null database or an empty table name there is nothing to drop, and no transaction
        // is started.
        if (db == null || TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.error("BibleEntityManagerFactory", "drop table failed..", e);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Internal storage with no path: the name is the plain dbId, so 1001 gives "1001", at the
     * builder's default version 2.
     */
    public static BibleEntityManagerFactory create(Context context,long dbId) {
        return create(context, dbId,false,null);
    }
    /**
     * dbId becomes the base name. For example, dbId 1001 with isSDcard true and no path gives
     * "sdcard_1001".
     */
    public static BibleEntityManagerFactory create(Context context,long dbId,boolean isSDcard,String path){
        BibleEntityManagerFactoryConfig.Builder builder = new BibleEntityManagerFactoryConfig.Builder();
        builder.withSdcard(isSDcard);
        builder.withPath(path);
        builder.withName(String.valueOf(dbId));
        return create(context,builder.build());
    }
    /**
     * With no name, the builder falls back to "mtgp_db", so every caller without a dbId shares
     * that one database.
     */
    public static BibleEntityManagerFactory create(Context context) {
       return create(context,false,null);
    }
    /**
     * No name is set, so the default name gets the prefix and suffix: isSDcard true with no path
     * gives "sdcard_mtgp_db".
     */
    public static BibleEntityManagerFactory create(Context context,boolean isSDcard,String path){
        BibleEntityManagerFactoryConfig.Builder builder = new BibleEntityManagerFactoryConfig.Builder();
        builder.withSdcard(isSDcard);
        builder.withPath(path);
        return create(context,builder.build());
    }
    /**
     * Each call builds a new wrapper and runs initFactory again; nothing is cached at this level.
     */
    public static BibleEntityManagerFactory create(Context context,BibleEntityManagerFactoryConfig config){
        return new BibleEntityManagerFactory(context,config);
    }
}
