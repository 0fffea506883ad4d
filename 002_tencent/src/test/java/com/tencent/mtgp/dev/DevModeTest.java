package com.tencent.mtgp.dev;

import android.view.View;

import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.mtgp.CardFloatPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.tools.FeatureTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Developer mode: 21 quick taps on the own avatar in the card panel turn it on (countdown toasts,
 * the preference) and show the button that opens the dev list. The listener's clock is the looper's
 * (instrumented, its System.currentTimeMillis reads it), which stands still between the taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tencent.mtgp.dev.EnableDevModeClickListener")
public class DevModeTest {

    @Test
    public void devModeOnAfter21QuickTapsShowsDevListButton() throws Exception {
        FeatureTestSupport net = new FeatureTestSupport().login(7);
        FeatureTestSupport.set(null, DevModeManager.class, "instance", null);
        PreferenceUtil.getPreferences(net.activity).edit().clear().commit();
        CardFloatPanel cards = new CardFloatPanel(net.activity);
        cards.postShow();
        FeatureTestSupport.layout(cards.getView2(), 1280, 720);
        View devList = cards.getView2().findViewById(R.id.open_dev_list);
        assertEquals(View.INVISIBLE, devList.getVisibility());

        View avatar = cards.getView2().findViewById(R.id.user_icon);
        for (int i = 0; i < 20; i++) {
            avatar.performClick();
        }
        // no looper work between tap 20 and 21: what it runs may move the looper's clock past the 200 ms run
        assertFalse(DevModeManager.getInstance().isDevMode(net.activity));
        assertEquals("连续点击20次，还需点击1次即可进入开发者模式", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, devList.getVisibility());

        avatar.performClick();
        FeatureTestSupport.idle();
        assertTrue(PreferenceUtil.getPreferences(net.activity).getBoolean("i_aur_vde_emod", false));
        assertEquals("开发者模式已开启", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, devList.getVisibility());

        devList.performClick();
        FeatureTestSupport.idle();
        assertTrue(net.top() instanceof DevListFloatPanel);
    }
}
