/*
 * Maps data view types to BindView classes and gives each new holder its own BindView instance.
 * That instance builds the row's view, binds items to it, and receives recycle, attach and detach
 * callbacks. Without a ViewTypeProvider every data row has type 1, which is the key the default
 * class is stored under. Types returned by a provider need classes stored with putBindViewClass. A
 * BindViewProvider can supply the instances in place of reflective construction.
 */
package com.tencent.bible.ui.widget.recyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public class BindViewRecyclerViewAdapter<T> extends FriendlyRecyclerViewAdapter<BindViewHolder, T>
{

    private BindViewProvider bindViewProvider;
    /**
     * Keyed by data view type; a type with no entry yields null.
     */
    private SparseArray<Class<? extends BindView>> bindViewClasses;
    private ViewTypeProvider viewTypeProvider;

    public BindViewRecyclerViewAdapter(Context context, Class<? extends BindView> bindViewClass)
    {
        super(context);
        bindViewClasses = new SparseArray();
        setDefaultBindViewClass(bindViewClass);
    }

    public BindViewRecyclerViewAdapter setBindViewProvider(BindViewProvider bindViewProvider)
    {
        this.bindViewProvider = bindViewProvider;
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewgroup, int i)
    {
        try
        {
            Class<? extends BindView> bindViewClass = getBindViewClass(i);
            // The provider receives the type and its registered class, which may be null. Without
            // a provider, the class needs a public no-argument constructor. Any failure, including
            // a missing class, becomes BadBindViewException and the original cause is dropped.
            BindView bindview = bindViewProvider != null ? bindViewProvider.provideBindView(i, bindViewClass) : bindViewClass.newInstance();
            return new BindViewHolder(getContext(), bindview);
        }
        catch (Exception exception)
        {
            throw new BadBindViewException("BindView\u7684\u5b50\u7c7b\u5fc5\u987b\u662fpublic\u548c\u63d0\u4f9bpublic\u7684\u9ed8\u8ba4\u6784\u9020\u5668\uff0c\u4e0d\u80fd\u662f\u5185\u90e8\u7c7b.\u5982\u679c\u4e0d\u60f3BindView\u7684\u5b50\u7c7b\u662fpublic,\u53efsetBindViewProvider");
        }
    }

    @Override
    public final void bindDataViewHolder(RecyclerView.ViewHolder viewholder, int i)
    {
        // i is already a data index, because the base adapter removes the header offset before
        // calling this.
        if (viewholder instanceof BindViewHolder)
            ((BindViewHolder)viewholder).bindView.bindData(this, (BindViewHolder)viewholder, getItem(i));
    }

    protected Class<? extends BindView> getBindViewClass(int i)
    {
        return bindViewClasses.get(i);
    }

    @Override
    public int getDataViewType(int i)
    {
        // The position given to the provider is a data index. Without a provider, type 1 matches
        // the key of the default class.
        if (viewTypeProvider != null)
            return viewTypeProvider.getViewType(i);
        else
            return 1;
    }

    public void refreshAll()
    {
        notifyDataSetChanged();
    }

    /**
     * Rebinds the row of data item i.
     */
    public void refreshItem(int i)
    {
        // The header offset is 0 or 1; with a header, item 3 refreshes adapter position 4.
        notifyItemChanged(i + getHeaderCount());
    }

    public void putBindViewClass(int i, Class<? extends BindView> bindViewClass)
    {
        // A null class is ignored and leaves any earlier mapping in place; a repeated key replaces
        // the old class.
        if (bindViewClass != null)
            bindViewClasses.put(i, bindViewClass);
    }

    public void setDefaultBindViewClass(Class<? extends BindView> bindViewClass)
    {
        // Key 1 is the type getDataViewType returns when there is no ViewTypeProvider.
        putBindViewClass(1, bindViewClass);
    }

    /**
     * The recycle, attach and detach hooks each make the super call first, then the matching BindView callback.
     * Other holder types only get the super call.
     */
    public void onViewRecycled(RecyclerView.ViewHolder viewholder)
    {
        super.onViewRecycled(viewholder);
        if (viewholder instanceof BindViewHolder)
            ((BindViewHolder)viewholder).bindView.onViewRecycled(this, (BindViewHolder)viewholder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewholder)
    {
        super.onViewAttachedToWindow(viewholder);
        if (viewholder instanceof BindViewHolder)
            ((BindViewHolder)viewholder).bindView.onViewAttached(this, (BindViewHolder)viewholder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewholder)
    {
        super.onViewDetachedFromWindow(viewholder);
        if (viewholder instanceof BindViewHolder)
            ((BindViewHolder)viewholder).bindView.onViewDetached(this, (BindViewHolder)viewholder);
    }

    public static class BadBindViewException extends RuntimeException
    {
        public BadBindViewException(String s)
        {
            super(s);
        }
    }

    public static interface BindViewProvider
    {
        @NonNull
        public abstract BindView provideBindView(int in, Class<? extends BindView> bindViewClass);
    }

    public static interface ViewTypeProvider
    {
        int getViewType(int position);
    }

    public static abstract class BindView<V extends View, T>
    {

        protected V view;

        public BindView()
        {
        }

        public abstract void bindData(BindViewRecyclerViewAdapter bindviewrecyclerviewadapter, BindViewHolder bindviewholder, T item);

        public abstract V createView(Context context);

        protected void onViewAttached(BindViewRecyclerViewAdapter bindviewrecyclerviewadapter, BindViewHolder bindviewholder)
        {
        }

        protected void onViewDetached(BindViewRecyclerViewAdapter bindviewrecyclerviewadapter, BindViewHolder bindviewholder)
        {
        }

        protected void onViewRecycled(BindViewRecyclerViewAdapter bindviewrecyclerviewadapter, BindViewHolder bindviewholder)
        {
        }
    }

}
