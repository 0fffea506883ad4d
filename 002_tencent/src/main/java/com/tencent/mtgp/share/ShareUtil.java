/*
 * Builds JPEG thumbnail bytes that aim to stay within thumbMaxBytes. loadThumbBytes decodes an
 * image from a URL, or falls back to the application icon, and compresses it with compressToLimit.
 * If the result is still too large, it shrinks the bitmap with downsample and compresses again.
 * thumbMaxBytes is a public static limit shared by every method here.
 */
package com.tencent.mtgp.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.IOUtils;
import com.tencent.bible.utils.log.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;

public class ShareUtil
{
  public static int thumbMaxBytes = 32768;

  // Lowers the JPEG quality in steps of 10 until the result fits or quality reaches 30
  public static byte[] compressToLimit(Bitmap bitmap, long maxBytes)
  {
    // Returns null for a null bitmap or a non-positive limit. Example: with a 32768 limit, if
    // quality 70 gives 50000 bytes, qualities 60, 50, 40 and 30 are tried in turn. The bytes from
    // quality 30 are returned even if they still exceed the limit.
    byte[] bytes = null;
    if ((bitmap == null) || (maxBytes <= 0L))
      return bytes;
    int quality = 70;
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    while (true)
    {
      try
      {
        stream.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        bytes = stream.toByteArray();
      }
      catch (Throwable e)
      {
        // A compress call that throws lowers the quality and tries again. The loop gives up once
        // quality reaches 0.
        quality -= 10;
        if (quality <= 0)
          break;
        continue;
      }
      if ((bytes.length <= maxBytes) || (quality <= 30))
        break;
      quality -= 10;
    }
    IOUtils.closeQuietly(stream);
    return bytes;
  }

  /**
   * The sample size comes from a quality-100 JPEG of the bitmap, using integer division. Example:
   * 200000 bytes / 32768 gives 6, sqrt(6) is about 2.45, and the ceiling gives inSampleSize 3. At
   * or below the limit the size stays 1.
   */
  public static Bitmap downsample(Bitmap bitmap)
  {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
    int sampleSize = 1;
    if (outputStream.size() > thumbMaxBytes)
      sampleSize = (int)Math.ceil(Math.sqrt(outputStream.size() / thumbMaxBytes));
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    return BitmapFactory.decodeStream(inputStream, null, options);
  }

  /**
   * Returns null for an empty url, when the fallback icon is null, or when any Exception or Error
   * is caught.
   */
  public static byte[] loadThumbBytes(String url)
  {
    if (TextUtils.isEmpty(url))
      return null;
    try
    {
      Bitmap bitmap;
      try
      {
        bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        bitmap = null;
      }
      // fall back to the application icon when the image cannot be loaded
      if (bitmap == null)
      {
        // The fallback takes the application icon through TransformContext. An icon that is not a
        // BitmapDrawable leaves bitmap null.
        Drawable drawable = TransformContext.getContext().getApplicationInfo().loadIcon(TransformContext.getContext().getPackageManager());
        if (drawable == null)
          return null;
        if (drawable instanceof BitmapDrawable)
          bitmap = ((BitmapDrawable)drawable).getBitmap();
      }
      byte[] bytes = compressToLimit(bitmap, thumbMaxBytes);
      // A second pass is needed because compressToLimit stops at quality 30 and can return more
      // bytes than the limit.
      if (bytes.length > thumbMaxBytes)
        bytes = compressToLimit(downsample(bitmap), thumbMaxBytes);
      return bytes;
    }
    catch (Exception e)
    {
      DLog.error("ShareUtil", e.getMessage(), e);
    }
    catch (Error e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
