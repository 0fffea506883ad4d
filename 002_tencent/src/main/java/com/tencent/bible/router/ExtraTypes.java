package com.tencent.bible.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Types of route parameters, by key (values parsed from a URI are strings otherwise), and key
 * renames (transfer).
 */
public class ExtraTypes {
    public static final int STRING = -1;
    public static final int INT = 1;
    public static final int LONG = 2;
    public static final int BOOL = 3;
    public static final int SHORT = 4;
    public static final int FLOAT = 5;
    public static final int DOUBLE = 6;
    public static final int BYTE = 7;
    public static final int CHAR = 8;

    private final Map<String, Integer> types = new HashMap<String, Integer>();
    private final Map<String, String> transfers = new HashMap<String, String>();

    public ExtraTypes setType(String key, int type) {
        types.put(key, type);
        return this;
    }

    public ExtraTypes setTransfer(String key, String transferKey) {
        transfers.put(key, transferKey);
        return this;
    }

    public int getType(String key) {
        Integer type = types.get(key);
        return type != null ? type : STRING;
    }

    public String transfer(String key) {
        String target = transfers.get(key);
        return target != null ? target : key;
    }
}
