package com.tencent.bible.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers: delete a tree, zip files, the app's external directories.
 */
public class FileUtil {

    /** Deletes a file or a directory with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void zip(File[] files, File target) throws IOException {
        zip(files, new FileOutputStream(target));
    }

    /** Writes the existing files (null and missing ones are skipped) as one zip and closes out. */
    public static void zip(File[] files, OutputStream out) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                zip.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, n);
                    }
                } finally {
                    IOUtils.closeQuietly(in);
                }
                zip.closeEntry();
            }
        } finally {
            zip.close();
        }
    }

    /** The path of the app's external files directory "name", or null without external storage. */
    public static String getExternalDirectory(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
