/*
 * Intent subclass used to start float panels. It adds a panel type that starts at 1 and has no
 * setter.
 */
package com.tencent.bible.fp;

import android.content.Context;
import android.content.Intent;

public class FloatPanelIntent extends Intent {

    private int panelType = 1;

    public FloatPanelIntent() {
        super();
    }

    public FloatPanelIntent(Context packageContext, Class<?> destination) {
        super(packageContext, destination);
    }

    public int getPanelType() {
        return panelType;
    }
}
