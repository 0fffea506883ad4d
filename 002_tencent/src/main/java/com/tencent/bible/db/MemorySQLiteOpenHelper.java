package com.tencent.bible.db;

import android.content.Context;

/**
 * Keeps the database in memory for as long as the process runs, for devices whose databases
 * directory can't be opened.
 */
public class MemorySQLiteOpenHelper implements ISQLiteOpenHelper {
    @Override
    public String getDatabasePath(Context context, String name) {
        return null;
    }
}
