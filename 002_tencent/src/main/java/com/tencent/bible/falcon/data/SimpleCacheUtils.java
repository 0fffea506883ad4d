/*
 * Stores a Parcelable as a private app file and reads it back, using ParcelUtil to convert between
 * object and bytes. Failures are caught rather than thrown. A failed write is only logged, and a
 * failed read returns null after deleting the file, so a broken entry does not fail again on the
 * next read.
 */
package com.tencent.bible.falcon.data;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.IOUtils;
import com.tencent.bible.utils.ParcelUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class SimpleCacheUtils {

    public static void writeParcel(Context context, Parcelable obj, String fileName) {
        if (context != null && obj != null && !TextUtils.isEmpty(fileName)) {
            FileOutputStream fos = null;
            try {
                // MODE_PRIVATE replaces any existing file of that name and keeps it readable only
                // by this app.
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                fos.write(ParcelUtil.marshall(obj));
            } catch (Exception e) {
                FLog.logVerboseWithError("SimpleCacheUtils", e.getMessage(), e);
            } finally {
                IOUtils.closeQuietly(fos);
            }
        }
    }

    /**
     * Returns null for a null context, an empty name, a missing file or any read or unmarshalling
     * error.
     */
    public static Parcelable readParcel(Context context, String fileName) {
        Parcelable obj = null;
        if (context != null && !TextUtils.isEmpty(fileName)) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = context.openFileInput(fileName);
                baos = new ByteArrayOutputStream();
                // Reads in 1024-byte chunks until read returns -1, so files of any length are
                // gathered whole before unmarshalling.
                byte[] buffer = new byte[1024];
                int len = -1;
                while ((len = fis.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                // This class's loader is passed so the app's Parcelable classes can be resolved
                // when the object is rebuilt.
                obj = ParcelUtil.unmarshall(baos.toByteArray(), SimpleCacheUtils.class.getClassLoader());
            } catch (Throwable e) {
                // 读取失败时删除无法解析的缓存文件
                try {
                    // Catching Throwable also covers a missing file, where deletion simply finds
                    // nothing to remove.
                    context.deleteFile(fileName);
                } catch (Throwable throwable) {
                    // ignore
                }
            } finally {
                IOUtils.closeQuietly(fis);
                IOUtils.closeQuietly(baos);
            }
        }

        return obj;
    }

    public static void deleteFile(Context context, String fileName) {
        if (context != null && !TextUtils.isEmpty(fileName)) {
            try {
                context.deleteFile(fileName);
            } catch (Exception ignored) {
            }
        }
    }
}
