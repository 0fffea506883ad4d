package com.tencent.bible.falcon.util;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Body cipher of the falcon frame: 16-round TEA over 8-byte blocks, chained as in QQ-TEA
 * (random head padding, two salt bytes, seven zero bytes at the end). Both methods return null on bad input.
 */
public class Tea {

    private static final int DELTA = 0x9E3779B9;
    private static final Random RANDOM = new SecureRandom();

    public byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null || key.length < 16) {
            return null;
        }
        int[] k = toKey(key);
        int fill = (8 - (data.length + 10) % 8) % 8;
        int total = 1 + fill + 2 + data.length + 7;
        byte[] plain = new byte[total];
        plain[0] = (byte) ((RANDOM.nextInt() & 0xf8) | fill);
        for (int i = 1; i <= fill + 2; i++) {
            plain[i] = (byte) RANDOM.nextInt();
        }
        System.arraycopy(data, 0, plain, 1 + fill + 2, data.length);
        byte[] out = new byte[total];
        byte[] prevCipher = new byte[8];
        byte[] prevPlain = new byte[8];
        byte[] block = new byte[8];
        for (int off = 0; off < total; off += 8) {
            for (int i = 0; i < 8; i++) {
                block[i] = (byte) (plain[off + i] ^ prevCipher[i]);
            }
            byte[] enc = encipher(block, k);
            for (int i = 0; i < 8; i++) {
                out[off + i] = (byte) (enc[i] ^ prevPlain[i]);
            }
            System.arraycopy(block, 0, prevPlain, 0, 8);
            System.arraycopy(out, off, prevCipher, 0, 8);
        }
        return out;
    }

    public byte[] decrypt(byte[] data, byte[] key) {
        if (data == null || key == null || key.length < 16 || data.length < 16 || data.length % 8 != 0) {
            return null;
        }
        int[] k = toKey(key);
        byte[] plain = new byte[data.length];
        byte[] prevCipher = new byte[8];
        byte[] prevX = new byte[8];
        byte[] block = new byte[8];
        for (int off = 0; off < data.length; off += 8) {
            for (int i = 0; i < 8; i++) {
                block[i] = (byte) (data[off + i] ^ prevX[i]);
            }
            byte[] x = decipher(block, k);
            for (int i = 0; i < 8; i++) {
                plain[off + i] = (byte) (x[i] ^ prevCipher[i]);
            }
            System.arraycopy(x, 0, prevX, 0, 8);
            System.arraycopy(data, off, prevCipher, 0, 8);
        }
        int fill = plain[0] & 7;
        int start = 1 + fill + 2;
        int len = plain.length - start - 7;
        if (len < 0) {
            return null;
        }
        for (int i = plain.length - 7; i < plain.length; i++) {
            if (plain[i] != 0) {
                return null;
            }
        }
        byte[] out = new byte[len];
        System.arraycopy(plain, start, out, 0, len);
        return out;
    }

    private static int[] toKey(byte[] key) {
        int[] k = new int[4];
        for (int i = 0; i < 4; i++) {
            k[i] = readInt(key, i * 4);
        }
        return k;
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static byte[] toBytes(int y, int z) {
        return new byte[]{(byte) (y >>> 24), (byte) (y >>> 16), (byte) (y >>> 8), (byte) y,
                (byte) (z >>> 24), (byte) (z >>> 16), (byte) (z >>> 8), (byte) z};
    }

    private static byte[] encipher(byte[] in, int[] k) {
        int y = readInt(in, 0), z = readInt(in, 4), sum = 0;
        for (int i = 0; i < 16; i++) {
            sum += DELTA;
            y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
        }
        return toBytes(y, z);
    }

    private static byte[] decipher(byte[] in, int[] k) {
        int y = readInt(in, 0), z = readInt(in, 4), sum = DELTA * 16;
        for (int i = 0; i < 16; i++) {
            z -= ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
            y -= ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            sum -= DELTA;
        }
        return toBytes(y, z);
    }
}
