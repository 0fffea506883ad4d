/*
 * Dialog base class with a protected constructor and a tag constant.
 */
package com.tencent.mtgp.app.base.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {
    static final String BASE_DIALOG_TAG = BaseDialog.class.getSimpleName();
    protected BaseDialog(Context context) {
        super(context);
    }
}
