package com.tencent.bible.db;

import android.database.Cursor;

/**
 * The open database as the update listeners and DatabaseUtils see it.
 */
public interface ISQLiteDatabase {
    /** The name the factory was made with. */
    String getName();

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);
}
