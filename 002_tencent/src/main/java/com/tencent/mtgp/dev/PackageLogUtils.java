/*
 * Zips a span of daily log files into one archive and returns the archive's full path. getLogFiles
 * turns two millisecond timestamps into a set of log files, and exportLogs normalizes the archive
 * name, zips the files into the file cache when external storage is mounted and into app-private
 * storage otherwise. Failures are only logged, so the returned path can be null.
 */
package com.tencent.mtgp.dev;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.bible.cache.CacheManager;
import com.tencent.bible.utils.FileUtil;
import com.tencent.bible.utils.log.LogUtil;

import java.io.File;
import java.util.HashSet;

public class PackageLogUtils {

	private static final String TAG = PackageLogUtils.class.getSimpleName();

	/**
	 * Orders the bounds with min and max, so passing them reversed gives the same files.
	 */
	private static File[] getLogFiles(long first, long last) {
		long f = Math.min(first, last);
		long l = Math.max(first, last);
		int count = 0;
		// When neither bound is positive, only the current log file is returned.
		if (f > 0 || l > 0) {
			// A set, so two steps that resolve to the same file add it once.
			HashSet<File> files = new HashSet<File>();

			// at most 7 days before the last day
			while (f < l && count++ < 7) {
				// A non-positive start adds nothing, but the step below still advances it.
				if (f > 0) {
					files.add(LogUtil.getLogFile(f));
				}
				// Steps one day in milliseconds; with first three days before last, the loop adds
				// first, first+1d and first+2d, and at most 7 steps are taken.
				f += 86400000;
			}

			// The last day is always added, even when the 7-step cap stopped the loop early.
			files.add(LogUtil.getLogFile(l));

			return files.toArray(new File[files.size()]);
		} else {
			return new File[] { LogUtil.getCurrentLogFile() };
		}
	}

	/**
	 * 打包log，并返回打包文件全路径。
	 * 
	 * @param logFileName
	 *            打包的log文件名
	 */
	public static String exportLogs(Context context, long first, long last,
			String logFileName) {
		// An empty name becomes "log" and ".zip" is appended when missing, so "crash" becomes
		// "crash.zip".
		if (TextUtils.isEmpty(logFileName)) {
			logFileName = "log";
		}
		if (!logFileName.endsWith(".zip")) {
			logFileName += ".zip";
		}

		// 获取log文件
		String logfullName = null;
		File[] logs = getLogFiles(first, last);

		final String sdCardState = Environment.getExternalStorageState();
		if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			logfullName = CacheManager.getFileCacheService(context).getPath(logFileName);// SD卡目录

			if (!TextUtils.isEmpty(logfullName)) {
				File outFile = new File(logfullName);
				try {
					File parentDir = outFile.getParentFile();
					if (parentDir != null) {
						if (!parentDir.exists()) {
							// A failure to create the directory is only logged; zipping is still
							// tried.
							parentDir.mkdirs();
						}
					}
				} catch (Exception e) {
					LogUtil.d(TAG, e.getMessage(), e);
				}

				// An existing archive with this name is deleted before zipping.
				if (outFile.exists()) {
					outFile.delete();
				}

				if (logs != null) {
					try {
						FileUtil.zip(logs, outFile);
					} catch (Exception e) {
						LogUtil.d(TAG, "crash when getting log", e);
					}
				}
			}
		} else {
			if (logs != null) {
				try {
					FileUtil.zip(logs, context.openFileOutput(logFileName, Context.MODE_PRIVATE));
					// Set only after zip returns, so on an exception the path stays null.
					logfullName = context.getFilesDir().getPath() + File.separator + logFileName;
				} catch (Exception e) {
					LogUtil.d(TAG, "crash when getting log", e);
				}
			}

		}

		return logfullName;
	}
}
