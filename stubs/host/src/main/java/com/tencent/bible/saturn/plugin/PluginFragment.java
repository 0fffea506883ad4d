// Stand-in for the host game's plug-in fragment base, shown by PluginFragmentActivity.
package com.tencent.bible.saturn.plugin;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

public class PluginFragment extends Fragment {
    /** Called with the host activity just before the fragment is added to it. */
    public void beforeAddActivity(Activity act) {
    }

    /** Called by PluginFragmentActivity; @return true when the fragment used the Back press. */
    protected boolean onBackPressed() {
        return false;
    }

    /** @return true when the fragment used the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
