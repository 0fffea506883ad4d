/*
 * Sets and clears the five view fields of an InfoCardViewHolder. The constructor looks up image,
 * title, summary, time and more by id in source, and unbind nulls them and then the target. Every
 * lookup is required and typed, so a missing or mistyped view fails when binding rather than
 * later.
 */
package com.tencent.mtgp.info;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.mtgp.gift.R;

public class InfoCardView$InfoCardViewHolder$$ViewBinder<T extends InfoCardView.InfoCardViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends InfoCardView.InfoCardViewHolder> implements Unbinder {
        protected T target;


        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.image = finder.findRequiredViewAsType(source, R.id.info_card_img, "field 'image'", AsyncImageView.class);
            target.title = finder.findRequiredViewAsType(source, R.id.info_card_title, "field 'title'", TextView.class);
            target.summary = finder.findRequiredViewAsType(source, R.id.info_card_summary, "field 'summary'", TextView.class);
            target.receiveTime = finder.findRequiredViewAsType(source, R.id.giftRecTime, "field 'receiveTime'", TextView.class);
            // more is a TextView here, while the activity text card binds the same btn_more id as
            // a Button.
            target.more = finder.findRequiredViewAsType(source, R.id.btn_more, "field 'more'", TextView.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            // target becomes null after the first unbind, so calling it again throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.image = null;
            target.title = null;
            target.summary = null;
            target.receiveTime = null;
            target.more = null;


            this.target = null;
        }
    }
}
