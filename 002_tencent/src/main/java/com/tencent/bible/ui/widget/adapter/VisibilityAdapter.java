/*
 * Wraps another list adapter and, while hidden, reports zero rows and an empty list; hide and show
 * flip one flag that starts false, so the list begins visible.
 */
package com.tencent.bible.ui.widget.adapter;

import android.widget.ListAdapter;

public class VisibilityAdapter extends WrappedListAdapter {

    private boolean hidden;

    public VisibilityAdapter(ListAdapter adapter) {
        super(adapter);
    }

    public void hide() {
        setHidden(true);
    }

    private void setHidden(boolean hidden) {
        // Skips notifying when the flag is unchanged.
        if (this.hidden == hidden) {
            return;
        }
        this.hidden = hidden;
        notifyDataSetChanged();
    }

    public void show() {
        setHidden(false);
    }

    @Override
    public int getCount() {
        return hidden ? 0 : super.getCount();
    }

    @Override
    public boolean isEmpty() {
        return hidden ? true : super.isEmpty();
    }

}
