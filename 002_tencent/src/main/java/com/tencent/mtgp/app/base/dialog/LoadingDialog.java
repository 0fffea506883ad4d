package com.tencent.mtgp.app.base.dialog;

/**
 * Adds no behaviour to BaseDialog. Its implicit constructor calls BaseDialog's no-arg one.
 */
public class LoadingDialog extends BaseDialog {

}
