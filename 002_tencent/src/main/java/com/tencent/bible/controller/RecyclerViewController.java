/*
 * A RefreshableUIController whose content is a RecyclerView adapter.
 */
package com.tencent.bible.controller;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewController extends RefreshableUIController<RecyclerView.Adapter> {
}
