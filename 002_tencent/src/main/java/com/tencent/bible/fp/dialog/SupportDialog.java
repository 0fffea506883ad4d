package com.tencent.bible.fp.dialog;

import android.app.Dialog;
import android.content.Context;

public class SupportDialog extends Dialog {

	/**
	 * Protected, so only subclasses can build it, on their Context.
	 */
	protected SupportDialog(Context context){
		super(context);
	}

}
