/*
 * Turns a fast burst of clicks on a view into switching on developer mode.
 */
package com.tencent.mtgp.dev;

import android.view.View;
import android.widget.Toast;

public class EnableDevModeClickListener implements View.OnClickListener {

    private long lastClickTime;

    private int clickCount;

    /**
     * A gap of more than 200 ms resets the count and does not count itself, so only quick clicks
     * after it add up. The 16th to 19th quick clicks show the remaining count, from 4 down to 1,
     * and the 20th enables the mode. Once the mode is on, clicks more than a second apart show a
     * notice instead.
     */
    @Override
    public void onClick(View v) {
        long timeSpan = System.currentTimeMillis() - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if (!DevModeManager.getInstance().isDevMode(v.getContext())) {
            if (timeSpan > 200L) {
                resetClickCount();
            } else {
                clickCount++;
                if (clickCount > 15) {
                    int remain = 20 - clickCount;
                    if (remain > 0) {
                        Toast.makeText(v.getContext(), String.format("连续点击%d次，还需点击%d次即可进入开发者模式", 20, remain), Toast.LENGTH_SHORT).show();
                    } else if (remain == 0) {
                        DevModeManager.getInstance().enableDevMode(v.getContext());
                        Toast.makeText(v.getContext(), "开发者模式已开启", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            if(timeSpan > 1000) {
                Toast.makeText(v.getContext(), "你已处于开发者模式，无需进行此操作", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void resetClickCount() {
        this.clickCount = 0;
    }
}
