package com.tencent.bible.db.converter;

import android.database.Cursor;

/**
 * Turns a field value of type T into a column value of type V and back.
 */
public interface ColumnConverter<T, V> {
    /** Reads the raw column value that fromColumnValue takes. */
    Object readColumnValue(Cursor cursor, int index);

    V toColumnValue(T value);

    /** SQLite type of the column: INTEGER, REAL, TEXT or BLOB. */
    String getColumnType();

    T fromColumnValue(V colValue, ClassLoader loader);
}
