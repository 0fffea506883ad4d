/*
 * Keeps the developer mode flag for the process, backed by a stored preference; the shown code can
 * switch it on but never off.
 */
package com.tencent.mtgp.dev;

import android.content.Context;

import com.tencent.bible.event.EventCenter;
import com.tencent.bible.utils.PreferenceUtil;

public class DevModeManager {

    private static volatile DevModeManager instance;

    private volatile boolean checked = false;
    private boolean enabled;

    private DevModeManager() {
    }

    public static DevModeManager getInstance() {
        if (instance == null) {
            synchronized (DevModeManager.class) {
                if (instance == null) {
                    instance = new DevModeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The preference is read only on the first call; later calls return the cached flag.
     */
    public boolean isDevMode(Context context) {
        if (!checked) {
            checked = true;
            enabled = PreferenceUtil.getPreferences(context).getBoolean("i_aur_vde_emod", false);
        }
        return enabled;
    }

    public void enableDevMode(Context context) {
        enabled = true;
        PreferenceUtil.getPreferences(context).edit().putBoolean("i_aur_vde_emod", true).apply();
        // Posted after the flag is set and the preference write is queued.
        EventCenter.getInstance().post("DevModeM", 1, new Object[0]);
    }
}
