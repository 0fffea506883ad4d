package com.tencent.mtgp.dev;

import android.content.Context;
import android.view.View;

import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Observer;
import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Developer mode: turned on by 21 quick taps on the own avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class DevModeTest {

    @Test
    public void devModeOnAfter21QuickTaps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FeatureTestSupport.set(null, DevModeManager.class, "instance", null);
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
}
