package com.tencent.bible.db.util;

import android.database.Cursor;

import com.tencent.bible.db.ISQLiteDatabase;
import com.tencent.bible.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

/**
 * Whole-table and whole-database work on an open database.
 */
public class DatabaseUtils {

    /** A database a factory has opened: its name and its file (null for a memory database). */
    public static class DataBaseRecord {
        public final String name;
        public final String path;

        public DataBaseRecord(String name, String path) {
            this.name = name;
            this.path = path;
        }

        @Override
        public String toString() {
            return "DataBaseRecord{" + name + ", " + path + "}";
        }
    }

    /** Drops every table, so each entity manager made afterwards starts with an empty table. */
    public static void resetDatabase(ISQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (String table : getTableNames(db)) {
                db.execSQL("DROP TABLE IF EXISTS " + Selector.quote(table));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rebuilds the table for the class's columns, carrying over the values of the columns the old
     * and the new layout share. A missing table is just created.
     */
    public static void upgradeTable(String tableName, Class<?> clazz, ISQLiteDatabase db) {
        db.beginTransaction();
        try {
            List<String> oldColumns = getColumnNames(db, tableName);
            if (oldColumns.isEmpty()) {
                db.execSQL(TableUtils.getCreateTableSql(clazz, tableName));
            } else {
                String tmp = tableName + "__old";
                db.execSQL("DROP TABLE IF EXISTS " + Selector.quote(tmp));
                db.execSQL("ALTER TABLE " + Selector.quote(tableName) + " RENAME TO " + Selector.quote(tmp));
                db.execSQL(TableUtils.getCreateTableSql(clazz, tableName));
                StringBuilder common = new StringBuilder();
                for (TableUtils.ColumnInfo c : TableUtils.getColumns(clazz)) {
                    if (oldColumns.contains(c.name)) {
                        common.append(common.length() > 0 ? ", " : "").append(Selector.quote(c.name));
                    }
                }
                if (common.length() > 0) {
                    db.execSQL("INSERT INTO " + Selector.quote(tableName) + " (" + common + ") SELECT " + common
                            + " FROM " + Selector.quote(tmp));
                }
                db.execSQL("DROP TABLE " + Selector.quote(tmp));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The tables of the database, without SQLite's and Android's own. */
    public static List<String> getTableNames(ISQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND substr(name, 1, 7) != ? AND name != ?",
                new String[]{"table", "sqlite_", "android_metadata"});
        try {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return names;
    }

    /** The column names of a table; empty when it doesn't exist. */
    public static List<String> getColumnNames(ISQLiteDatabase db, String tableName) {
        List<String> names = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + Selector.quote(tableName) + ")", null);
        try {
            int idx = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(idx));
            }
        } finally {
            c.close();
        }
        return names;
    }
}
