package com.tencent.bible.falcon.util.compress;

/**
 * A body compressor; both return null on failure.
 */
public interface ICompression {
    byte[] compress(byte[] data);

    byte[] decompress(byte[] data, int off, int len);
}
