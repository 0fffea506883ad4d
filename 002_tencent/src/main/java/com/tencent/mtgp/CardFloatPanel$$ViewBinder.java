/*
 * Connects a CardFloatPanel to its inflated layout. bind creates an InnerUnbinder whose
 * constructor looks up eight views by resource id and stores each one in the panel's
 * package-visible fields. unbind later sets those same fields back to null. The target reference
 * held by the unbinder is its only state, so the unbinder returned by bind is the one that must be
 * used to release that panel's views.
 */
package com.tencent.mtgp;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.app.AppListEntryView;
import com.tencent.mtgp.app.base.widget.image.AvatarImageView;
import com.tencent.mtgp.gift.R;

public class CardFloatPanel$$ViewBinder<T extends CardFloatPanel> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends CardFloatPanel> implements Unbinder {
        protected T target;

        /**
         * Each lookup is required, so a layout lacking one of these ids fails here rather than
         * leaving a field null. The quoted string names the field in that failure's message.
         */
        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mBlurContainer = finder.findRequiredViewAsType(source, R.id.blur_bg, "field 'mBlurContainer'", ViewGroup.class);
            target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
            target.mCloseBtn = finder.findRequiredViewAsType(source, R.id.close_btn, "field 'mCloseBtn'", ImageView.class);
            target.mUserIcon = finder.findRequiredViewAsType(source, R.id.user_icon, "field 'mUserIcon'", AvatarImageView.class);
            target.mUserName = finder.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
            target.mDevListBtn = finder.findRequiredViewAsType(source, R.id.open_dev_list, "field 'mDevListBtn'", TextView.class);
            target.mScrollerBar = finder.findRequiredViewAsType(source, R.id.scrolle_bar, "field 'mScrollerBar'", CardScrollView.class);
            target.applistEntry = finder.findRequiredViewAsType(source, R.id.applist_entry, "field 'applistEntry'", AppListEntryView.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // Because target is cleared at the end, a second unbind call throws here instead of
            // silently succeeding.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBlurContainer = null;
            target.mRecyclerView = null;
            target.mCloseBtn = null;
            target.mUserIcon = null;
            target.mUserName = null;
            target.mDevListBtn = null;
            target.mScrollerBar = null;
            target.applistEntry = null;

            this.target = null;
        }
    }
}
