package com.tencent.bible.db.sqlite;

import com.tencent.bible.db.exception.DBException;

import java.util.Arrays;
import java.util.List;

/**
 * One condition "column op ?" whose value is bound as a selection argument.
 */
public class WhereBuilder {

    private static final List<String> OPERATORS = Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final String sql;
    private final String[] args;

    private WhereBuilder(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }

    /**
     * @param op one of = == != &lt;&gt; &lt; &lt;= &gt; &gt;= LIKE; a null value with = or != tests IS (NOT) NULL
     */
    public static WhereBuilder create(String columnName, String op, Object value) {
        String operator = op == null ? "" : op.trim().toUpperCase();
        if (!OPERATORS.contains(operator)) {
            throw new DBException("unsupported operator: " + op);
        }
        String column = Selector.quote(columnName);
        if (value == null) {
            if (operator.equals("=") || operator.equals("==")) {
                return new WhereBuilder(column + " IS NULL", new String[0]);
            }
            if (operator.equals("!=") || operator.equals("<>")) {
                return new WhereBuilder(column + " IS NOT NULL", new String[0]);
            }
            throw new DBException("null value with operator " + op);
        }
        return new WhereBuilder(column + " " + operator + " ?", new String[]{toArg(value)});
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return String.valueOf(value);
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
