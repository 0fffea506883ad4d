/*
 * Reshapes the base panel's window parameters into a centered, content-sized box and dims whatever
 * lies behind it.
 */
package com.tencent.bible.fp;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public class DialogFloatPanel extends FloatPanel {

    public DialogFloatPanel(Context context) {
        super(context);

        WindowManager.LayoutParams layoutParams = getLayoutParams();
        // FLAG_DIM_BEHIND only takes effect together with dimAmount, where 0 means no dimming and
        // 1 means fully dark.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.6f;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
