/*
 * Builds a load-more list whose inner list is a pinned-header list view. The inner list tells the
 * outer view, as its BaseLoadMore, about every adapter data change through a DataSetObserver. That
 * happens once when an adapter is set and again on each onChanged. The observer is unregistered
 * when the inner list leaves the window. It is registered again on the next attach only if that
 * unregister succeeded. Scroll listeners passed to setOnScrollListener are collected in a list
 * rather than installed on the list view.
 */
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

public class PinnedHeaderLoadMoreListView extends LoadMoreBaseListView
{
  public PinnedHeaderLoadMoreListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected ViewGroup createListView(Context context, AttributeSet attrs, int defStyle)
  {
    // Overriding createInnerListView changes the inner list built here.
    return createInnerListView(context, attrs, defStyle);
  }

  protected InnerPinnedHeaderListView createInnerListView(Context context, AttributeSet attrs, int defStyle)
  {
    // The outer view is passed as the BaseLoadMore that receives onDataChanged calls.
    return new InnerPinnedHeaderListView(context, attrs, defStyle, this);
  }

  /**
   * The footer passed here is ignored and no footer is installed.
   */
  @Override
  public void setFooterView(BaseLoadMoreFooterView footerView)
  {
  }

  public static class InnerPinnedHeaderListView extends PinnedHeaderListView
    implements IScrollListenersHodler
  {
    private DataSetObserver adapterObserver;
    /**
     * Set only after a successful unregister on detach, so the next attach re-registers exactly
     * once.
     */
    private boolean observerDetached;
    private BaseLoadMore loadMore;
    public ArrayList<AbsListView.OnScrollListener> scrollListeners;

    public InnerPinnedHeaderListView(Context context, AttributeSet attrs, int defStyle, BaseLoadMore loadMore)
    {
      super(context, attrs, defStyle);
      this.loadMore = loadMore;
      this.scrollListeners = new ArrayList();
      this.adapterObserver = new DataSetObserver()
      {
        public void onChanged()
        {
          // Each adapter change is forwarded to loadMore, if one was given.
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
      // With no adapter there is nothing to unregister, and the flag stays as it was.
      if (getAdapter() != null)
      {
        try
        {
          getAdapter().unregisterDataSetObserver(this.adapterObserver);
          this.observerDetached = true;
        }
        catch (Exception e)
        {
          Log.e("PinnedHeaderLoadMore", e.getMessage(), e);
        }
      }
      super.onDetachedFromWindow();
    }

    protected void onAttachedToWindow()
    {
      super.onAttachedToWindow();
      // The flag is cleared whether or not re-registration happened.
      if (this.observerDetached && getAdapter() != null)
        getAdapter().registerDataSetObserver(this.adapterObserver);
      this.observerDetached = false;
    }

    public void setAdapter(ListAdapter adapter)
    {
      try
      {
        // A null adapter throws here; the exception is logged and super.setAdapter still runs.
        adapter.registerDataSetObserver(this.adapterObserver);
      }
      catch (Exception e)
      {
        Log.e("PinnedHeaderLoadMore", e.getMessage(), e);
      }
      this.observerDetached = false;
      super.setAdapter(adapter);
      // Tells loadMore at once, so it sees the new adapter's data before any change event.
      if (this.loadMore != null)
        this.loadMore.onDataChanged();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener)
    {
      // Null is ignored, and the same listener added twice is stored twice; only
      // setOnScrollListenerSuper installs a listener on the list view itself.
      if (listener != null)
        this.scrollListeners.add(listener);
    }

    public void setOnScrollListenerSuper(AbsListView.OnScrollListener listener)
    {
      super.setOnScrollListener(listener);
    }
  }
}
