package com.tencent.mtgp.app.base.dialog;

import android.content.Context;

/**
 * Adds no behaviour to BaseDialog.
 */
public class LoadingDialog extends BaseDialog {
    public LoadingDialog(Context context) {
        super(context);
    }

}
