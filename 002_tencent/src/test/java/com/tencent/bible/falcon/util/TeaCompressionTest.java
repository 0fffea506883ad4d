package com.tencent.bible.falcon.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.bible.falcon.util.compress.CompressionFactory;
import com.tencent.bible.falcon.util.compress.ICompression;

import java.util.Random;

import org.junit.Test;

public class TeaCompressionTest {

    private static final byte[] KEY = "0123456789abcdef".getBytes();

    @Test
    public void teaRoundTripsEveryPaddingLengthAndRefusesWrongKey() {
        Tea tea = new Tea();
        Random r = new Random(1);
        for (int len = 0; len < 20; len++) {
            byte[] plain = new byte[len];
            r.nextBytes(plain);
            byte[] enc = tea.encrypt(plain, KEY);
            assertEquals(0, enc.length % 8);
            assertArrayEquals(plain, tea.decrypt(enc, KEY));
        }
        byte[] enc = tea.encrypt("hello falcon".getBytes(), KEY);
        assertNull(tea.decrypt(enc, "fedcba9876543210".getBytes()));
        assertNull(tea.decrypt(new byte[7], KEY));
    }

    @Test
    public void zipRoundTripsFromOffsetAndRejectsGarbage() {
        ICompression zip = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP);
        byte[] plain = "card card card card card card".getBytes();
        byte[] packed = zip.compress(plain);
        byte[] framed = new byte[packed.length + 2];
        System.arraycopy(packed, 0, framed, 2, packed.length);
        assertArrayEquals(plain, zip.decompress(framed, 2, packed.length));
        assertNull(zip.decompress(new byte[]{1, 2, 3, 4}, 0, 4));
    }
}
