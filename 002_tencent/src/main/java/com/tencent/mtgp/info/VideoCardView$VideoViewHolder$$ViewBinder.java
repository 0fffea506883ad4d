/*
 * Binds and clears the view fields of a VideoCardView.VideoViewHolder for Butterknife. bind
 * creates an InnerUnbinder, whose constructor looks up each view in source by id and stores it on
 * the holder. unbind later nulls the same fields and drops the holder reference, so a second
 * unbind throws.
 */
package com.tencent.mtgp.info;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;
import com.tencent.mtgp.gift.R;

public class VideoCardView$VideoViewHolder$$ViewBinder<T extends VideoCardView.VideoViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VideoCardView.VideoViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // The required lookups throw if the layout lacks the id. Only summary uses the
            // optional lookup, matching its @Nullable field, so a layout without info_card_summary
            // leaves it null.
            target.title = finder.findRequiredViewAsType(source, R.id.info_card_title, "field 'title'", TextView.class);
            target.more = finder.findRequiredViewAsType(source, R.id.btn_more, "field 'more'", Button.class);
            target.image = finder.findRequiredViewAsType(source, R.id.info_card_img, "field 'image'",
                    MTGPAsyncImageView.class);
            target.receiveTime = finder.findRequiredViewAsType(source, R.id.giftRecTime, "field 'receiveTime'", TextView.class);
            target.videoDuration = finder.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
            target.summary = finder.findOptionalViewAsType(source, R.id.info_card_summary, "field 'summary'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of this method, so a repeated call reaches this throw
            // instead of nulling fields twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.title = null;
            target.more = null;
            target.image = null;
            target.receiveTime = null;
            target.videoDuration = null;
            target.summary = null;
            this.target = null;
        }
    }
}
