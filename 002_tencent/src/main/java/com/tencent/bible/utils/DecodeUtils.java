/*
 * Thin wrappers over BitmapFactory and BitmapRegionDecoder that decode a file, a byte range or a
 * region of a file, or read only an image's dimensions.
 */
package com.tencent.bible.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;

public class DecodeUtils {

    public static Bitmap decodeFile(String fileName, BitmapFactory.Options opts) {
        // A null opts is replaced with default options.
        return BitmapFactory.decodeFile(fileName, (opts == null) ? new BitmapFactory.Options() : opts);
    }

    /**
     * 读取图片大小
     * 
     * @param fileName 图片名
     * @param options out {@link BitmapFactory.Options#outWidth}, {@link BitmapFactory.Options#outHeight}
     */
    public static void readBounds(String fileName, BitmapFactory.Options options) {
        // Throws AssertionError for null options before any decoding starts.
        AssertUtil.assertTrue(options != null);
        // Fills outWidth and outHeight without allocating pixels; the flag is reset afterwards so
        // the same options can be reused for a full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);
        options.inJustDecodeBounds = false;
    }

    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        return BitmapFactory.decodeByteArray(data, offset, length, (opts == null) ? new BitmapFactory.Options() : opts);
    }

    /**
     * 使用BitmapRegionDecoder提取图片子区域
     */
    public static Bitmap decodeRegion(String fileName, Rect rect, BitmapFactory.Options opts) {
        BitmapRegionDecoder decoder = null;
        Bitmap bitmap = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(fileName, false);
            // An IOException is printed and null is returned; the finally block releases the
            // decoder whether or not decoding succeeds.
            bitmap = decoder.decodeRegion(rect, opts);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (decoder != null && !decoder.isRecycled()){
                decoder.recycle();
            }
        }

        return bitmap;
    }

}
