package com.tencent.bible.db;

import android.content.Context;

import java.io.File;

/**
 * Keeps the database as the file name in the directory path (external storage).
 */
public class SdcardSQLiteOpenHelper implements ISQLiteOpenHelper {
    private final String name;
    private final String path;

    private SdcardSQLiteOpenHelper(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public static SdcardSQLiteOpenHelper create(String name, String path) {
        return new SdcardSQLiteOpenHelper(name, path);
    }

    @Override
    public String getDatabasePath(Context context, String name) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, this.name != null ? this.name : name).getAbsolutePath();
    }
}
