// Stand-in for the host game's activity that shows a plug-in fragment and hands it Back and key presses.
package com.tencent.bible.saturn.plugin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

public class PluginFragmentActivity extends FragmentActivity {
    public static final String EXTRA_FRAGMENT = "saturn.plugin.fragment";
    private static final int CONTAINER_ID = 0x7f7f0001;
    private PluginFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plug-in's page fills the window: no title bar above its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            try {
                fragment = (PluginFragment) Class.forName(getIntent().getStringExtra(EXTRA_FRAGMENT)).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no plug-in fragment", e);
            }
            fragment.setArguments(getIntent().getExtras());
            fragment.beforeAddActivity(this);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commitNow();
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
            fragment = f instanceof PluginFragment ? (PluginFragment) f : null;
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (fragment != null && fragment.onKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }
}
