package com.tencent.bible.falcon.config;

/**
 * Mobile operator named by an APN, used to key server lists per network.
 */
public enum Operator {
    UNKNOWN, CMCC, UNICOM, TELECOM;

    public static Operator fromApn(String apn) {
        String a = apn == null ? "" : apn.toLowerCase(java.util.Locale.US);
        if (a.contains("cmnet") || a.contains("cmwap")) {
            return CMCC;
        }
        if (a.contains("uninet") || a.contains("uniwap") || a.contains("3gnet") || a.contains("3gwap")) {
            return UNICOM;
        }
        if (a.contains("ctnet") || a.contains("ctwap")) {
            return TELECOM;
        }
        return UNKNOWN;
    }
}
