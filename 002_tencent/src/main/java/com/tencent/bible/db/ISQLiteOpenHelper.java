package com.tencent.bible.db;

import android.content.Context;

/**
 * Where an EntityManagerFactory keeps its database. A factory made with none uses the app's
 * databases directory.
 */
public interface ISQLiteOpenHelper {
    /** The database file's absolute path, or null for a database held in memory. */
    String getDatabasePath(Context context, String name);
}
