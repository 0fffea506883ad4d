package com.tencent.bible.db.sqlite;

import com.tencent.bible.db.exception.DBException;

import java.util.ArrayList;
import java.util.List;

/**
 * What a query reads: an optional condition, order, limit and offset.
 */
public class Selector {

    private WhereBuilder where;
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    private Selector() {
    }

    public static Selector create() {
        return new Selector();
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    /** Adds an ascending sort column; later calls sort within the earlier ones. */
    public Selector orderBy(String columnName) {
        orderBy.add(quote(columnName));
        return this;
    }

    public boolean hasOrderBy() {
        return !orderBy.isEmpty();
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The SQL after "SELECT * FROM table"; its values are in {@link #getArgs()}. */
    public String toSqlSuffix() {
        StringBuilder sb = new StringBuilder();
        if (where != null) {
            sb.append(" WHERE ").append(where.getSql());
        }
        if (!orderBy.isEmpty()) {
            sb.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sb.append(i > 0 ? ", " : "").append(orderBy.get(i));
            }
        }
        if (limit >= 0 || offset > 0) {
            sb.append(" LIMIT ?");
            if (offset > 0) {
                sb.append(" OFFSET ?");
            }
        }
        return sb.toString();
    }

    public String[] getArgs() {
        List<String> args = new ArrayList<>();
        if (where != null) {
            for (String a : where.getArgs()) {
                args.add(a);
            }
        }
        if (limit >= 0 || offset > 0) {
            args.add(String.valueOf(limit >= 0 ? limit : -1));
            if (offset > 0) {
                args.add(String.valueOf(offset));
            }
        }
        return args.toArray(new String[0]);
    }

    /** Quotes a table or column name; names holding a double quote are refused. */
    public static String quote(String name) {
        if (name == null || name.length() == 0 || name.indexOf('"') >= 0) {
            throw new DBException("bad name: " + name);
        }
        return '"' + name + '"';
    }
}
