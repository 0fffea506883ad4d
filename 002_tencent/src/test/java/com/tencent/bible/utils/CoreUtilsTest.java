package com.tencent.bible.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import org.robolectric.RuntimeEnvironment;

import com.tencent.bible.log.AppTraceLogProxy;
import com.tencent.bible.utils.log.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class CoreUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesAreKeptPerUser() {
        PreferenceUtil.getSharedPreferences(context, 1001L).edit().putLong("max_card", 42L).commit();

        assertEquals(42L, PreferenceUtil.getSharedPreferences(context, 1001L).getLong("max_card", 0));
        assertEquals(0L, PreferenceUtil.getSharedPreferences(context, 1002L).getLong("max_card", 0));
        assertFalse(PreferenceUtil.getPreferences(context).contains("max_card"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void parcelUtilRoundTripsParcelableListAndMap() {
        ClassLoader loader = getClass().getClassLoader();
        Point point = (Point) ParcelUtil.unmarshall(ParcelUtil.marshall(new Point(3, 4)), loader);
        List<Object> list = ParcelUtil.unmarshallList(ParcelUtil.marshallList(new ArrayList<Object>(Arrays.asList("a", 7L))), loader);
        Map<String, Object> source = new HashMap<String, Object>();
        source.put("k", 5);
        Map<String, Object> map = ParcelUtil.unmarshallMap(ParcelUtil.marshallMap(source), loader);

        assertEquals(new Point(3, 4), point);
        assertEquals(Arrays.asList("a", 7L), list);
        assertEquals(source, map);
    }

    @Test
    public void logLinesLandInTheDayFileThatExportZips() throws Exception {
        LogUtil.setLogProxy(new AppTraceLogProxy(context));
        try {
            LogUtil.logFormat("Dev", "count=%d", 3);
            LogUtil.e("Dev", "boom 100%", new IllegalStateException("bad"));
            File file = LogUtil.getCurrentLogFile();
            String text = new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8"));
            assertTrue(text, text.contains("D/Dev: count=3") && text.contains("E/Dev: boom 100%"));
            assertTrue(text.contains("IllegalStateException: bad"));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtil.zip(new File[] {file, null}, out);
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
            ZipEntry entry = zip.getNextEntry();
            assertEquals(file.getName(), entry.getName());
            assertEquals(null, zip.getNextEntry());
        } finally {
            LogUtil.setLogProxy(null);
        }
    }
}
