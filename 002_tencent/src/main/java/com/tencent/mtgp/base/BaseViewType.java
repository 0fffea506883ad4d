package com.tencent.mtgp.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Draws one view type of a {@link ViewTypeAdapter}: makes the holders, binds the items and handles
 * the clicks on the views it gave this as listener. A card view overrides one of two forms: the
 * adapter's (onCreateViewHolder, onBindViewHolder, onItemClick or parseCard) or the typed one
 * (inflateViewHolder, bindCard, handleCardClick or getCardFromTag); the first hands on to the second.
 */
public abstract class BaseViewType<VH extends RecyclerView.ViewHolder, T extends IViewTypeContainer>
        implements View.OnClickListener {

    private RecyclerView.Adapter adapter;

    public abstract int getViewType();

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return inflateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, IViewTypeContainer card) {
        bindCard((VH) holder, position, (T) card);
    }

    public IViewTypeContainer onItemClick(View view) {
        return parseCard(view);
    }

    public IViewTypeContainer parseCard(View view) {
        return handleCardClick(view);
    }

    public VH inflateViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindCard(VH holder, int position, T card) {
    }

    public T handleCardClick(View view) {
        return getCardFromTag(view);
    }

    public T getCardFromTag(View view) {
        return null;
    }

    @Override
    public void onClick(View v) {
        onItemClick(v);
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
