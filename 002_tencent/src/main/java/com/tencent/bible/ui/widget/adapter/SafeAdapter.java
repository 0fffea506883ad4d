package com.tencent.bible.ui.widget.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the project's ListView adapters; subclasses give the items and their views.
 */
public abstract class SafeAdapter extends BaseAdapter {
}
