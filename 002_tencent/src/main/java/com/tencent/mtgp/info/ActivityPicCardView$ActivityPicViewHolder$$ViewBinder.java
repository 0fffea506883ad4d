/*
 * Sets and clears the view fields of an ActivityPicViewHolder. bind returns an InnerUnbinder. Its
 * constructor looks up the image and time views by id in source and stores them on the target, and
 * its unbind sets them back to null.
 */
package com.tencent.mtgp.info;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.mtgp.gift.R;

public class ActivityPicCardView$ActivityPicViewHolder$$ViewBinder<T extends ActivityPicCardView.ActivityPicViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ActivityPicCardView.ActivityPicViewHolder> implements Unbinder {
        protected T target;


        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup is required. The quoted field name describes the view in the error
            // raised when the id is missing or the view has another type.
            target.image = finder.findRequiredViewAsType(source, R.id.info_card_img, "field 'image'", AsyncImageView.class);
            target.receiveTime = finder.findRequiredViewAsType(source, R.id.giftRecTime, "field 'receiveTime'", TextView.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.image = null;
            target.receiveTime = null;


            this.target = null;
        }
    }
}
