/*
 * Popup panel that shows the cached cards in a grid, keeps their red dots in step with
 * AppListManager, and opens a card's URL in a web view when it is tapped. onCreate2 builds the
 * grid with the manager's column count, fills it from the cached list, and places the panel at the
 * x and y extras set by openPanel. It then registers for red-dot updates, which also delivers the
 * cached dots at once, and onDestroy2 unregisters. The adapter holds the manager's App objects, so
 * red-dot changes made here are seen by both.
 */
package com.tencent.mtgp.app;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.tencent.bible.fp.FloatPanel;
import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.ui.widget.image.AsyncImageView;
import com.tencent.bible.ui.widget.recyclerView.BindViewHolder;
import com.tencent.bible.ui.widget.recyclerView.BindViewRecyclerViewAdapter;
import com.tencent.bible.ui.widget.recyclerView.FriendlyRecyclerView;
import com.tencent.mtgp.app.base.PopupPanel;
import com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.webview.WebViewPanel;

import java.util.List;

/**
 * 灵动卡片panel
 */
public class AppListPanel extends PopupPanel implements FriendlyRecyclerView
        .OnItemClickListener, AppListManager.OnBatchGetAppReddotCallback {
    FriendlyRecyclerView recyclerView;
    BindViewRecyclerViewAdapter<App> adapter;

    public AppListPanel(Context context) {
        super(context);
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        recyclerView = (FriendlyRecyclerView) View.inflate(getContext2(), R.layout.activity_applist, null);

        setContentView(recyclerView);
        adapter = new BindViewRecyclerViewAdapter<>(getContext2(), AppBindView.class);
        recyclerView.setAdapter(adapter);
        // The column count is read once here, so a later 2500 reply that changes it does not
        // reshape an open panel; with 3 columns of 80 px and 8 px padding on each side, the width
        // set below is 256 px.
        GridLayoutManager manager = new GridLayoutManager(getContext2(),
                AppListManager
                        .getInstance().getSpanCount());
        recyclerView.setLayoutManager(manager);
        // A wrap_content grid is measured as wide as its parent; the popup is as wide as its columns.
        recyclerView.getLayoutParams().width = manager.getSpanCount() * getContext2().getResources().getDimensionPixelSize(R.dimen.app_list_item_width) + recyclerView.getPaddingLeft() + recyclerView.getPaddingRight();
        recyclerView.setOnItemClickListenner(this);
        updateAppList(AppListManager.getInstance().getAppList());
        if (getPanelIntent() != null) {
            // Missing extras default to 0.
            showAt(getPanelIntent().getFloatExtra("x", 0), getPanelIntent().getFloatExtra("y", 0));
        }
        // Registering last means the immediate replay of cached dots finds the adapter already
        // filled.
        AppListManager.getInstance().addBatchReddotCallback(this);
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        AppListManager.getInstance().removeBatchReddotCallback(this);
    }

    private void updateAppList(List<App> list) {
        if (list == null || list.isEmpty()) {
            return;
        } else {
            // The list is appended rather than replacing the items, and an empty or null list
            // leaves the grid as it is.
            adapter.addItems(list);
        }
    }


    @Override
    public void onReddotLoaded(final SparseArray<String> reddotMap) {
        // The update is posted rather than run inline. Every item's reddotUrl is overwritten, so
        // ids missing from the map get null and their dots hide.
        post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adapter.getDataCount(); i++) {
                    App app = adapter.getItem(i);
                    app.setReddotUrl(reddotMap.get(app.appId));  //刷新红点显示

                }
                adapter.refreshAll();
            }
        });


    }

    @Override
    public void onItemClick(FriendlyRecyclerView recyclerView, View view, RecyclerView
            .ViewHolder itemViewHolder, int position) {
        try {
            App app = adapter.getItem(position);
            // Clearing updates both the shared App and the manager's cache, so reopening the panel
            // does not bring the dot back until the next red-dot reply.
            AppListManager.getInstance().clearAppReddot(app);  //清空红点并刷新显示
            adapter.refreshItem(position);
            // A card without a URL only loses its dot; nothing opens and no click is reported.
            if (!TextUtils.isEmpty(app.url)) {
                WebViewPanel.showWebView(this, app.url, app.name, app.url, "");
                ReportManager.getInstance().reportExposure(this, "GAME_APPITEM_CLICK", ReportManager
                        .PropertiesBuilder.create().addProperty("appid", app.appId).build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPageId() {
        return "GAME_APPLIST_PAGE";
    }

    public static void openPanel(FloatPanel panel, final float x, final float y) {
        FloatPanelIntent intent = new FloatPanelIntent(panel.getContext2(), AppListPanel
                .class);
        // The coordinates travel as intent extras and are read back in onCreate2.
        intent.putExtra("x", x).putExtra("y", y);
        panel.startPanel(intent);


    }

    @Override
    public boolean isCancelable() {
        return false;
    }


    public static class AppBindView extends BindViewRecyclerViewAdapter.BindView<View,
            App> {
        TextView nameView;
        MTGPAsyncImageView iconView;
        AsyncImageView redDotView;

        @Override
        public View createView(Context context) {
            view = View.inflate(context, R.layout.app_list_item_layout, null);
            nameView = view.findViewById(R.id.name);
            iconView = view.findViewById(R.id.icon);
            redDotView = view.findViewById(R.id.red_dot);
            iconView.setAsyncDefaultImage(R.drawable.icon_app_default);
            return view;
        }


        @Override
        public void bindData(BindViewRecyclerViewAdapter adapter, BindViewHolder holder, App
                data) {
            // A null item leaves the recycled view showing whatever was bound to it before.
            if (data != null) {
                // The name is disabled for cards without a URL, matching onItemClick, which opens
                // nothing for them.
                nameView.setEnabled(!TextUtils.isEmpty(data.url));
                nameView.setText(data.name);
                iconView.setAsyncImageUrl(data.iconUrl);
                // The dot is shown only for a non-empty reddotUrl, which onReddotLoaded sets and
                // clearAppReddot removes.
                redDotView.setVisibility(TextUtils.isEmpty(data.reddotUrl) ? View.GONE : View.VISIBLE);
                redDotView.setAsyncImageUrl(data.reddotUrl);

            }

        }
    }
}
