/*
 * Sets and clears the four view fields of an ActivityPictextViewHolder. It looks up title, more
 * button, image and time by id when bound, and nulls them on unbind. Each lookup is required and
 * typed, so a missing id or a view of the wrong class fails at bind time instead of leaving a null
 * field.
 */
package com.tencent.mtgp.info;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.mtgp.gift.R;

public class ActivityPictextCardView$ActivityPictextViewHolder$$ViewBinder<T extends ActivityPictextCardView.ActivityPictextViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ActivityPictextCardView.ActivityPictextViewHolder> implements Unbinder {
        protected T target;


        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.title = finder.findRequiredViewAsType(source, R.id.info_card_title, "field 'title'", TextView.class);
            // more is looked up as a Button here, matching the holder's declared type.
            target.more = finder.findRequiredViewAsType(source, R.id.btn_more, "field 'more'", Button.class);
            target.image = finder.findRequiredViewAsType(source, R.id.info_card_img, "field 'image'", AsyncImageView.class);
            target.receiveTime = finder.findRequiredViewAsType(source, R.id.giftRecTime, "field 'receiveTime'", TextView.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind on the same binder throws, because the first one cleared target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.title = null;
            target.more = null;
            target.image = null;
            target.receiveTime = null;


            this.target = null;
        }
    }
}
