/*
 * Image helpers: compress a Bitmap to bytes, read the EXIF orientation of an image file, and
 * rotate a bitmap onto a new canvas. rotateByExif feeds the result of getExifRotation into
 * rotateBitmap. When rotateBitmap returns a new bitmap it recycles its input, so callers must stop
 * using the original afterwards.
 */
package com.tencent.bible.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.tencent.bible.utils.log.LogUtil;

import java.io.ByteArrayOutputStream;

/**
 * Misc utility funcs for operating image.
 */
public class BitmapUtils {

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        return compressToBytesWithQuality(bitmap, 90, format);
    }

    public static byte[] compressToBytesWithQuality(Bitmap bitmap, int quality, Bitmap.CompressFormat format) {
        // 64 KB is only the initial buffer capacity; the stream grows as needed.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024);
        bitmap.compress(format, quality, baos);
        return baos.toByteArray();
    }

    /**
     * 获得图片旋转角度
     *
     * @param filePath 图片文件路径
     * @return 当出现异常情况时，返回值为null, 异常包括文件不存在、文件为空
     */
    public static Integer getExifRotation(String filePath) {
        // Stays null when the path is empty or reading the EXIF data throws; any other orientation
        // value, including flips and undefined, maps to 0.
        Integer rotation = null;
        if (!TextUtils.isEmpty(filePath)) {
            try {
                ExifInterface exif = new ExifInterface(filePath);
                int rotationValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (rotationValue) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
                }
            } catch (Exception e) {
                LogUtil.d(BitmapUtils.class.getSimpleName(), "get image rotation angle failed :" + filePath + ","
                        + e.getMessage(), e);
            }
        }
        return rotation;
    }

    @SuppressLint("InlinedApi")
    public static Bitmap rotateByExif(Bitmap rawBitmap, String filePath) {
        Integer rotation = getExifRotation(filePath);
        // A null rotation returns the raw bitmap unchanged; otherwise rotateBitmap may recycle
        // rawBitmap.
        return (rotation != null) ? rotateBitmap(rawBitmap, rotation) : rawBitmap;
    }

    /**
     * 旋转bitmap，顺时针方向
     *
     * @param degree 旋转角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        // Java's remainder keeps the sign, so 450 becomes 90 and -90 stays -90.
        degree %= 360;
        if (degree == 0) {
            return bitmap;
        }
        // Angles near 90 or 270 swap width and height, so a 400x300 bitmap rotated by 90 gets a
        // 300x400 target.
        boolean transpose = (degree > 45 && degree < 135) || (degree > 225 && degree < 315);
        int width = transpose ? bitmap.getHeight() : bitmap.getWidth();
        int height = transpose ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap rotatedBitmap = null;
        try {
            // Allocation failures, including out-of-memory errors, are swallowed and leave null,
            // so the original bitmap is returned untouched.
            rotatedBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        } catch (Throwable e) {
        }
        if (rotatedBitmap == null || rotatedBitmap == bitmap) {
            return bitmap;
        }
        Canvas canvas = new Canvas(rotatedBitmap);
        // These offsets centre the original on the new canvas: going from 400x300 to 300x400 gives
        // addx = -50 and addy = 50.
        int addx = (width - bitmap.getWidth()) / 2;
        int addy = (height - bitmap.getHeight()) / 2;
        if (addx != 0 || addy != 0) {
            canvas.translate(addx, addy);
        }
        // Pivots on the original's centre, which after the translate sits at the centre of the new
        // bitmap.
        canvas.rotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

        canvas.drawBitmap(bitmap, 0, 0, null);
        // The source is recycled only on this path, after it has been drawn into the new bitmap.
        bitmap.recycle();
        return rotatedBitmap;
    }

}
