package com.tencent.mtgp.base;

/**
 * An item of a {@link ViewTypeAdapter}: it names the view type that draws it.
 */
public interface IViewTypeContainer {
    int getItemViewType();
}
