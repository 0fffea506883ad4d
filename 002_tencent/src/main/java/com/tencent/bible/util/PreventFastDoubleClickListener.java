/*
 * Click listener base that passes a click to onSafeClick only when more than 700 ms have passed
 * since the last click it passed on.
 */
package com.tencent.bible.util;

import android.view.View;

public abstract class PreventFastDoubleClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    final public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > 700) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }

    abstract public void onSafeClick(View v);
}
