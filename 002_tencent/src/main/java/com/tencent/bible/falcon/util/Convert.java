package com.tencent.bible.falcon.util;

/**
 * Byte helpers for the falcon frame: 2-byte fields are big-endian, an int IP is a.b.c.d with a in the high byte.
 */
public final class Convert {

    private Convert() {
    }

    public static int readShort(byte[] buf, int off) {
        return ((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff);
    }

    public static void writeShort(int value, byte[] dst, int off) {
        dst[off] = (byte) (value >> 8);
        dst[off + 1] = (byte) value;
    }

    public static byte[] shortToBytes(int value) {
        byte[] b = new byte[2];
        writeShort(value, b, 0);
        return b;
    }

    public static int getPacketLength(byte[] buf) {
        return readShort(buf, 0);
    }

    public static String intToIp(int ip) {
        return ((ip >>> 24) & 0xff) + "." + ((ip >>> 16) & 0xff) + "." + ((ip >>> 8) & 0xff) + "." + (ip & 0xff);
    }

    public static int ipToInt(String ip) {
        String[] parts = ip.split("\\.");
        int v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | (Integer.parseInt(parts[i]) & 0xff);
        }
        return v;
    }

    public static String bytesToIp(byte[] ip) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ip.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(ip[i] & 0xff);
        }
        return sb.toString();
    }

    public static String bytesToString(byte[] buf, int maxLen) {
        if (buf == null) {
            return "";
        }
        return new String(buf, 0, Math.min(buf.length, maxLen), java.nio.charset.Charset.forName("UTF-8"));
    }

    public static String bytesToHexString(byte[] buf, int maxLen) {
        if (buf == null) {
            return "";
        }
        int n = Math.min(buf.length, maxLen);
        StringBuilder sb = new StringBuilder(n * 2);
        for (int i = 0; i < n; i++) {
            sb.append(Character.forDigit((buf[i] >> 4) & 0xf, 16)).append(Character.forDigit(buf[i] & 0xf, 16));
        }
        return sb.toString();
    }
}
