package com.tencent.mtgp.base;

/**
 * Base of the items a {@link ViewTypeAdapter} holds; the view type must match a registered
 * {@link BaseViewType#getViewType()}.
 */
public abstract class DataBean implements IViewTypeContainer {

    public DataBean() {
    }

    @Override
    public abstract int getItemViewType();
}
