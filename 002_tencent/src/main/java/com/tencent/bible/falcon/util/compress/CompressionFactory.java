package com.tencent.bible.falcon.util.compress;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Gives the compressor for a method; ZIP is zlib (deflate with its header).
 */
public final class CompressionFactory {

    public enum METHOD {
        ZIP
    }

    private static final ICompression ZIP = new ICompression() {
        @Override
        public byte[] compress(byte[] data) {
            if (data == null) {
                return null;
            }
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
            byte[] buf = new byte[1024];
            while (!deflater.finished()) {
                out.write(buf, 0, deflater.deflate(buf));
            }
            deflater.end();
            return out.toByteArray();
        }

        @Override
        public byte[] decompress(byte[] data, int off, int len) {
            if (data == null) {
                return null;
            }
            Inflater inflater = new Inflater();
            inflater.setInput(data, off, len);
            ByteArrayOutputStream out = new ByteArrayOutputStream(len * 2 + 16);
            byte[] buf = new byte[1024];
            try {
                while (!inflater.finished()) {
                    int n = inflater.inflate(buf);
                    if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        return null;
                    }
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } catch (DataFormatException e) {
                return null;
            } finally {
                inflater.end();
            }
        }
    };

    private CompressionFactory() {
    }

    public static ICompression getCompression(METHOD method) {
        return method == METHOD.ZIP ? ZIP : null;
    }
}
