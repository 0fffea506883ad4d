package com.tencent.bible.db.exception;

/**
 * Any failure of the database layer: SQL errors, entities it cannot map, values it cannot store.
 */
public class DBException extends RuntimeException {
    public DBException(String message) {
        super(message);
    }

    public DBException(String message, Throwable cause) {
        super(message, cause);
    }
}
