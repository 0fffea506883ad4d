package com.tencent.bible.db.util;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.converter.ColumnConverter;
import com.tencent.bible.db.converter.ColumnConverterFactory;
import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.sqlite.Selector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * How an entity class maps to a table: its name, version and columns.
 */
public class TableUtils {

    /**
     * A class with a @Table version keeps its rows over a version change (DatabaseUtils.upgradeTable
     * carries the columns both versions have); any other class has its table dropped.
     */
    public static boolean canUpgrade(Class<?> clazz) {
        return clazz != null && clazz.getAnnotation(Table.class) != null;
    }

    /** The given name, or for null/empty the class name with '.' and '$' made '_'. */
    public static String getTableName(Class<?> clazz, String tableName) {
        if (tableName != null && tableName.length() > 0) {
            return tableName;
        }
        return clazz.getName().replace('.', '_').replace('$', '_');
    }

    public static int getVersion(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table == null ? 1 : table.version();
    }

    public static class ColumnInfo {
        public final Field field;
        public final String name;
        public final boolean isId;
        public final boolean autoIncrement;
        public final ColumnConverter<Object, Object> converter;

        ColumnInfo(Field field, String name, boolean isId, boolean autoIncrement) {
            this.field = field;
            this.name = name;
            this.isId = isId;
            this.autoIncrement = autoIncrement;
            this.converter = ColumnConverterFactory.getConverter(field.getType());
            field.setAccessible(true);
        }

        String definition() {
            String type = autoIncrement ? "INTEGER" : converter.getColumnType();
            String def = Selector.quote(name) + " " + type;
            if (isId) {
                def += autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            }
            return def;
        }
    }

    /** The @Id and @Column fields of the class and its superclasses, the id first. */
    public static List<ColumnInfo> getColumns(Class<?> clazz) {
        List<ColumnInfo> columns = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Id id = f.getAnnotation(Id.class);
                Column column = f.getAnnotation(Column.class);
                if (id == null && column == null) {
                    continue;
                }
                String name = column != null && column.name().length() > 0 ? column.name() : f.getName();
                if (names.contains(name)) {
                    continue; // a subclass field hides the superclass one
                }
                names.add(name);
                if (id != null) {
                    Class<?> t = f.getType();
                    boolean auto = id.strategy() == Id.AUTO_INCREMENT;
                    if (auto && t != long.class && t != int.class && t != Long.class && t != Integer.class) {
                        throw new DBException("auto increment id must be int or long: " + f);
                    }
                    columns.add(0, new ColumnInfo(f, name, true, auto));
                } else {
                    columns.add(new ColumnInfo(f, name, false, false));
                }
            }
        }
        if (columns.isEmpty()) {
            throw new DBException("no @Id or @Column field in " + clazz.getName());
        }
        return columns;
    }

    public static String getCreateTableSql(Class<?> clazz, String tableName) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(Selector.quote(tableName)).append(" (");
        List<ColumnInfo> columns = getColumns(clazz);
        for (int i = 0; i < columns.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(columns.get(i).definition());
        }
        return sb.append(')').toString();
    }
}
