/*
 * Butter Knife binding for ArticleGroupViewHolder: bind creates an unbinder that looks up the
 * recyclerView id in the source view and assigns it to refreshRecyclerView, and unbind drops both
 * that reference and the target.
 */
package com.tencent.mtgp.list;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.tencent.bible.ui.widget.recyclerView.FriendlyRecyclerView;
import com.tencent.mtgp.webview.R;

public class ArticleGroupCardView$ArticleGroupViewHolder$$ViewBinder<T extends ArticleGroupCardView.ArticleGroupViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ArticleGroupCardView.ArticleGroupViewHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails when the id is absent or the view is not a
            // FriendlyRecyclerView, and the quoted field name goes into that error message.
            target.refreshRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'refreshRecyclerView'", FriendlyRecyclerView.class);
        }

        @Override public void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.refreshRecyclerView = null;
            target = null;
        }
    }
}
