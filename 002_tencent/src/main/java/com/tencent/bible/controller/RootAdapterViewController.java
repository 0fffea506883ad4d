/*
 * Holds a MergeAdapter and a LinearAdapterViewController, each created with the instance; the
 * class declares no methods.
 */
package com.tencent.bible.controller;

import com.tencent.bible.ui.widget.adapter.MergeAdapter;

public final class RootAdapterViewController {
    private MergeAdapter mergeAdapter = new MergeAdapter();
    private LinearAdapterViewController linearController = new LinearAdapterViewController();
}
