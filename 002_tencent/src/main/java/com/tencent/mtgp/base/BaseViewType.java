package com.tencent.mtgp.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Draws one view type of a {@link ViewTypeAdapter}: makes the holders, binds the items and handles
 * the clicks on the views it gave this as listener.
 */
public abstract class BaseViewType<VH extends RecyclerView.ViewHolder, T extends IViewTypeContainer>
        implements View.OnClickListener {

    private RecyclerView.Adapter adapter;

    public abstract int getViewType();

    public abstract VH inflateViewHolder(ViewGroup parent);

    public abstract void bindCard(VH holder, int position, T card);

    public abstract T handleCardClick(View view);

    @Override
    public void onClick(View v) {
        handleCardClick(v);
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Binds the subclass's {@code @BindView} fields before its constructor goes on.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
