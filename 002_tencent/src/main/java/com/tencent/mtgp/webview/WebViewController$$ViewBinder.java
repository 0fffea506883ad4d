/*
 * Binds the controller's loading bar and four toolbar buttons from an inflated layout, and sends
 * each button's clicks to the matching controller handler. bind only creates an InnerUnbinder,
 * whose constructor does every lookup. The unbinder keeps each clicked view so that unbind can
 * later clear the listeners and null the controller's fields. unbind may run once per bind.
 */
package com.tencent.mtgp.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class WebViewController$$ViewBinder<T extends com.tencent.mtgp.webview.WebViewController> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.tencent.mtgp.webview.WebViewController> implements Unbinder {
    protected T target;

    private View viewBack;

    private View viewGoForward;

    private View viewRefresh;

    private View viewClose;

    /**
     * Each required lookup fails with the quoted field description if its id is missing from
     * source, so the layout must hold all five ids. The debouncing listeners collapse rapid
     * repeated taps into one handler call.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vLoadingProgress = finder.findRequiredViewAsType(source, R.id.loading_progress, "field 'vLoadingProgress'", ProgressBar.class);
      // One view serves both the vBack field and the onBackClick listener. It is cast only for the
      // field and is kept as a plain View so its listener can be cleared on unbind.
      view = finder.findRequiredView(source, R.id.back, "field 'vBack' and method 'onBackClick'");
      target.vBack = (ImageView) finder.castView(view, R.id.back, "field 'vBack'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onBackClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.goahead, "field 'vGoForward' and method 'onGoForwardClick'");
      target.vGoForward = (ImageView) finder.castView(view, R.id.goahead, "field 'vGoForward'");
      viewGoForward = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onGoForwardClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.refresh, "field 'vRefresh' and method 'onRefreshClick'");
      target.vRefresh = (ImageView) finder.castView(view, R.id.refresh, "field 'vRefresh'");
      viewRefresh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onRefreshClick(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.close, "field 'vClose' and method 'onCloseClick'");
      target.vClose = (ImageView) finder.castView(view, R.id.close, "field 'vClose'");
      viewClose = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onCloseClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag. It is nulled last, so a second unbind call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vLoadingProgress = null;
      target.vBack = null;
      target.vGoForward = null;
      target.vRefresh = null;
      target.vClose = null;

      // Clearing the listeners stops the views from holding the controller through the anonymous
      // listeners, which capture target.
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewGoForward.setOnClickListener(null);
      viewGoForward = null;
      viewRefresh.setOnClickListener(null);
      viewRefresh = null;
      viewClose.setOnClickListener(null);
      viewClose = null;

      this.target = null;
    }
  }
}
