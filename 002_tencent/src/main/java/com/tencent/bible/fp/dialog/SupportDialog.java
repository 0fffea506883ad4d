package com.tencent.bible.fp.dialog;

import android.app.Dialog;

public class SupportDialog extends Dialog {

	/**
	 * Protected, so only subclasses can build it; it passes a null Context to Dialog.
	 */
	protected SupportDialog(){
		super(null);
	}

}
