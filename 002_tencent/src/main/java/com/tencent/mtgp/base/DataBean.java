package com.tencent.mtgp.base;

/**
 * Base of the items a {@link ViewTypeAdapter} holds; the view type must match a registered
 * {@link BaseViewType#getViewType()}. A card overrides one of getItemViewType, getViewType and
 * getType; each hands on to the next, and -1 (no view type) ends them.
 */
public abstract class DataBean implements IViewTypeContainer {

    public DataBean() {
    }

    @Override
    public int getItemViewType() {
        return getViewType();
    }

    public int getViewType() {
        return getType();
    }

    public int getType() {
        return -1;
    }
}
