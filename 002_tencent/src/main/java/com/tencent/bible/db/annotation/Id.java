package com.tencent.bible.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The primary key field of an entity; its column takes the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    /** The caller sets the key. */
    int ASSIGN = 1;
    /** SQLite numbers the row; save writes the new number back into a zero key field. */
    int AUTO_INCREMENT = 3;

    int strategy() default ASSIGN;
}
