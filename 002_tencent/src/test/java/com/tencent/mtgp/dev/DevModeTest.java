package com.tencent.mtgp.dev;

import android.content.Context;
import android.view.View;

import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Observer;
import com.tencent.bible.log.AppTraceLogProxy;
import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.bible.utils.log.LogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Developer mode: turned on by 21 quick taps on the own avatar; the log export it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class DevModeTest {

    @Test
    public void devModeOnAfter21QuickTaps() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Integer> events = new ArrayList<>();
        EventCenter.getInstance().addObserver(new Observer() {
            @Override
            public void onNotify(Event event) {
                events.add(event.what);
            }
        }, "DevModeM", 1);
        View avatar = new View(context);
        EnableDevModeClickListener listener = new EnableDevModeClickListener();
        for (int i = 0; i < 20; i++) {
            listener.onClick(avatar);
        }
        ShadowLooper.idleMainLooper();
        assertFalse(DevModeManager.getInstance().isDevMode(context));
        assertEquals("连续点击20次，还需点击1次即可进入开发者模式", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());

        listener.onClick(avatar);
        ShadowLooper.idleMainLooper();
        assertTrue(DevModeManager.getInstance().isDevMode(context));
        assertTrue(PreferenceUtil.getPreferences(context).getBoolean("i_aur_vde_emod", false));
        assertEquals("开发者模式已开启", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events.size());
    }

    @Test
    public void logExportZipsTodaysLogLines() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogUtil.setLogProxy(new AppTraceLogProxy(context));
        try {
            LogUtil.i("DevModeTest", "line for the export %d", 42);
            String zipPath = PackageLogUtils.exportLogs(context, 0, 0, "AND_debug_pull_log.zip");
            assertNotNull(zipPath);
            assertTrue(zipPath.endsWith("AND_debug_pull_log.zip"));
            ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(zipPath)));
            ZipEntry entry = zip.getNextEntry();
            assertEquals(LogUtil.getCurrentLogFile().getName(), entry.getName());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = zip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            zip.close();
            assertTrue(out.toString("UTF-8").contains("I/DevModeTest: line for the export 42"));
        } finally {
            LogUtil.setLogProxy(null);
        }
    }
}
