package com.tencent.bible.fp;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * Stands in for a window's callback. Key and touch events go to the top float panel's view while
 * the manager reports any panels, and everything else goes to the wrapped callback. With no
 * wrapped callback, methods return false or null, or do nothing.
 */
public class WindowCallback implements Window.Callback {
    private FloatPanelManager panelManager;
    private Window.Callback callback;

    /**
     * Reports no panels while panelManager is unset.
     */
    private boolean hasActivePanels() {
        return panelManager != null && panelManager.getPanelCount() > 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        FloatPanel panel;
        // While a top panel exists, its view's result is returned and the wrapped callback never
        // sees the event, even if the panel did not handle it.
        if (hasActivePanels() && (panel = panelManager.getTopPanel()) != null) {
            return panel.getView2().dispatchKeyEvent(event);
        } else if (callback != null) {
            return callback.dispatchKeyEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Shortcut, trackball and generic motion events always go to the wrapped callback, even
        // while a panel is on top.
        return callback != null ? callback.dispatchKeyShortcutEvent(event) : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        FloatPanel panel = null;
        if (hasActivePanels() && (panel = panelManager.getTopPanel()) != null) {
            return panel.getView2().dispatchTouchEvent(event);
        } else if (callback != null) {
            return callback.dispatchTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return callback != null ? callback.dispatchTrackballEvent(event) : false;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        return callback != null ? callback.dispatchGenericMotionEvent(event) : false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return callback != null ? callback.dispatchPopulateAccessibilityEvent(event) : false;
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return callback != null ? callback.onCreatePanelView(featureId) : null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return callback != null ? callback.onCreatePanelMenu(featureId, menu) : false;
    }

    @Override
    public boolean onPreparePanel(int featureId, View v, Menu menu) {
        return callback != null ? callback.onPreparePanel(featureId, v, menu) : false;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return callback != null ? callback.onMenuOpened(featureId, menu) : false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return callback != null ? callback.onMenuItemSelected(featureId, item) : false;
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        if (callback != null) {
            callback.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged() {
        if (callback != null) {
            callback.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (callback != null) {
            callback.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (callback != null) {
            callback.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        if (callback != null) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    @Override
    public boolean onSearchRequested() {
        return callback != null ? callback.onSearchRequested() : false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // SearchEvent exists only from API 23 (M); below that, false is returned without calling
        // through.
        return callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? callback.onSearchRequested(searchEvent) : false;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The parameter shadows the field, so this.callback is needed to reach the wrapped
        // callback.
        return this.callback != null ? this.callback.onWindowStartingActionMode(callback) : null;
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.callback != null ? this.callback.onWindowStartingActionMode(callback, type) : null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        if (callback != null) {
            this.callback.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        if (callback != null) {
            this.callback.onActionModeFinished(mode);
        }
    }
}
