package com.tencent.bible.ui.widget.pulltorefresh.loadmoreview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.tencent.bible.ui.widget.phl.PinnedHeaderListView;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMore;
import com.tencent.bible.ui.widget.pulltorefresh.base.BaseLoadMoreFooterView;
import com.tencent.bible.ui.widget.pulltorefresh.listener.IScrollListenersHodler;

import java.util.ArrayList;

/**
 * List view wrapper whose inner list is a PinnedHeaderListView that reports adapter changes back
 * to this load-more view.
 */
public class PinnedHeaderLoadMoreListView extends LoadMoreBaseListView
{
  public PinnedHeaderLoadMoreListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  protected ViewGroup createListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    return createInnerListView(paramContext, paramAttributeSet, paramInt);
  }

  /**
   * Subclasses can override this to supply a different inner list; the inner list keeps this view
   * as its BaseLoadMore.
   */
  protected InnerPinnedHeaderListView createInnerListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    return new InnerPinnedHeaderListView(paramContext, paramAttributeSet, paramInt, this);
  }

  @Override
  public void setFooterView(BaseLoadMoreFooterView paramBaseLoadMoreFooterView)
  {
  }

  public static class InnerPinnedHeaderListView extends PinnedHeaderListView
    implements IScrollListenersHodler
  {
    private DataSetObserver adapterObserver;
    private boolean observerDetached;
    private BaseLoadMore loadMore;
    public ArrayList<AbsListView.OnScrollListener> scrollListeners;

    public InnerPinnedHeaderListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt, BaseLoadMore paramBaseLoadMore)
    {
      super(paramContext, paramAttributeSet, paramInt);
      this.loadMore = paramBaseLoadMore;
      this.scrollListeners = new ArrayList();
      // Every change reported by the adapter is forwarded to loadMore.onDataChanged when loadMore
      // is set.
      this.adapterObserver = new DataSetObserver()
      {
        public void onChanged()
        {
          super.onChanged();
          if (PinnedHeaderLoadMoreListView.InnerPinnedHeaderListView.this.loadMore != null)
            PinnedHeaderLoadMoreListView.InnerPinnedHeaderListView.this.loadMore.onDataChanged();
        }
      };
    }

    public ArrayList<AbsListView.OnScrollListener> getScrollListeners()
    {
      return this.scrollListeners;
    }

    protected void onDetachedFromWindow()
    {
      // Unregistering can throw, for example when the observer was never registered; the error is
      // logged so super.onDetachedFromWindow still runs.
      if (getAdapter() != null)
      {
        try
        {
          getAdapter().unregisterDataSetObserver(this.adapterObserver);
          this.observerDetached = true;
        }
        catch (Exception localException)
        {
          Log.e("PinnedHeaderLoadMore", localException.getMessage(), localException);
        }
      }
      super.onDetachedFromWindow();
    }

    protected void onAttachedToWindow()
    {
      super.onAttachedToWindow();
      if (this.observerDetached && getAdapter() != null)
        getAdapter().registerDataSetObserver(this.adapterObserver);
      this.observerDetached = false;
    }

    public void setAdapter(ListAdapter paramListAdapter)
    {
      try
      {
        // A failing registration, including on a null adapter, is only logged; the adapter is
        // still set and onDataChanged still fires.
        paramListAdapter.registerDataSetObserver(this.adapterObserver);
      }
      catch (Exception localException)
      {
        Log.e("PinnedHeaderLoadMore", localException.getMessage(), localException);
      }
      this.observerDetached = false;
      super.setAdapter(paramListAdapter);
      if (this.loadMore != null)
        this.loadMore.onDataChanged();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener paramOnScrollListener)
    {
      // This override never calls super. Null is ignored and every other listener is appended,
      // duplicates included.
      if (paramOnScrollListener != null)
        this.scrollListeners.add(paramOnScrollListener);
    }

    public void setOnScrollListenerSuper(AbsListView.OnScrollListener paramOnScrollListener)
    {
      // The framework's own scroll listener is only set through this method.
      super.setOnScrollListener(paramOnScrollListener);
    }
  }
}
