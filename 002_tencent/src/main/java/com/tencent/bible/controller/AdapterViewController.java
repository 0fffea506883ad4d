/*
 * Wraps every list adapter given as content in a VisibilityAdapter before handing it to the base
 * controller.
 */
package com.tencent.bible.controller;

import android.widget.ListAdapter;

import com.tencent.bible.ui.widget.adapter.VisibilityAdapter;

public class AdapterViewController extends RefreshableUIController<ListAdapter> {
    @Override
    protected void setContent(ListAdapter listAdapter) {
        super.setContent(new VisibilityAdapter(listAdapter));
    }
}
