/*
 * Float panel that shows one article. The id and title come from the panel intent's URI,
 * InfoDetailManager loads the InfoDetail, and InfoDetailAdapter renders its items in a
 * pull-to-refresh RecyclerView. onCreate2 builds the view and triggers the first load through
 * onPullDownRefresh, which every later pull also runs. A successful load stores the detail,
 * replaces the title, feeds the adapter and may add a share action. getPageDurationReport later
 * reads the stored detail.
 */
package com.tencent.mtgp.details;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bible.annotation.FloatPanelRouter;
import com.tencent.bible.image.dependence.loader.ImageLoader;
import com.tencent.bible.utils.DensityUtil;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.app.base.RefreshableRecylerViewFloatPanel;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.details.manager.InfoDetail;
import com.tencent.mtgp.details.manager.InfoDetailManager;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.report.ReportManager;
import com.tencent.mtgp.share.SharePanel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@FloatPanelRouter
public class InfoDetailPanel extends RefreshableRecylerViewFloatPanel {

    private int id;
    private String title;
    protected PullToRefreshRecyclerView recyclerView;
    private InfoDetailAdapter adapter;
    private InfoDetailManager detailManager;
    private InfoDetail detail;

    public InfoDetailPanel(Context context) {
        super(context);
    }

    /**
     * Reads id and title from the query string, so ?id=12&title=News gives id 12. A missing or
     * non-numeric id leaves id at 0, and a null URI leaves both fields unset.
     */
    private void parseArguments(Uri uri) {
        if (uri != null) {
            String idStr = uri.getQueryParameter("id");
            title = uri.getQueryParameter("title");
            if (idStr != null) {
                try {
                    this.id = Integer.parseInt(idStr);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onCreate2() {
        super.onCreate2();

        // Arguments are parsed first so the title is known before setTitleBarText and the id
        // before the first load.
        parseArguments(this.getPanelIntent().getData());

        setContentLayout(R.layout.info_detail_panel_layout);
        detailManager = new InfoDetailManager(getContext2());

        setTitleBarText(title);

        recyclerView = (PullToRefreshRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext2());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.getInnerRecyclerView().setLayoutManager(layoutManager);

        // 20 dp converted to pixels becomes the gap below each row, the last row included.
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(DensityUtil.dpToPx(getContext2(), 20));
        recyclerView.getInnerRecyclerView().addItemDecoration(spacingItemDecoration);

        recyclerView.setMode(1);

        setRecyclerView(recyclerView);

        adapter = new InfoDetailAdapter();
        recyclerView.getInnerRecyclerView().setAdapter(adapter);

        // The initial fetch reuses the pull handler, so the adapter and manager must already be
        // set up by this point.
        onPullDownRefresh(recyclerView);
    }

    @Override
    protected void onPullDownRefresh(PullToRefreshRecyclerView view) {
        super.onPullDownRefresh(view);

        detailManager.loadDetail(id, new UIManagerCallback<InfoDetail>(this) {
            @Override
            protected void onResult(int mRequestId, RequestType resultType, InfoDetail result, Object... exArgs) {
                LogUtil.debug(InfoDetailPanel.class.getSimpleName(), "onUISuccess infoDetail=%s", result);

                // Kept so getPageDurationReport can include the article id.
                detail = result;
                List<InfoDetail.DetailItem> details = result.detailItems;

                setTitleBarText(result.title);
                // result.detailItems goes to the adapter as is. It must not be null, because the
                // adapter calls size on it.
                adapter.setDetails(details);

                recyclerView.setRefreshComplete(true);

                addShareButton(result);
            }

            @Override
            protected void onResultWithMessage(int mRequestId, RequestType resultType, int errorCode, String errorMsg, Object... exArgs) {
                // On failure only the refresh indicator is stopped; detail and the shown rows keep
                // their previous values.
                super.onResultWithMessage(mRequestId, resultType, errorCode, errorMsg, exArgs);
                LogUtil.debug(InfoDetailPanel.class.getSimpleName(), "onUIFailed errorCode=%d errorMessage=%s", errorCode, errorMsg);

                recyclerView.setRefreshComplete(true);
            }
        });
    }

    private void addShareButton(final InfoDetail info) {
        // No share icon means no share action.
        if(TextUtils.isEmpty(info.shareIcon))
            return;
        if (SharePanel.isPlatformInstalled(1) || SharePanel.isPlatformInstalled(2)) {
             // Loads the share icon ahead of time with no listener, so the result is not observed
             // here.
             ImageLoader.getInstance(getContext2()).loadImage(info.shareIcon, (ImageLoader.ImageLoadListener) null);

             // Clearing first keeps repeated refreshes from adding a second share action.
             clearTitleAction();
             addTitleAction("\u5206\u4eab", R.drawable.detail_icon_share_selector, new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     LogUtil.debug(InfoDetailPanel.class.getSimpleName(), "onclick share. shareURL=%s shareIcon=%s", info.shareUrl, info.shareIcon);
                     StringBuffer bf = new StringBuffer();
                     // share summary: text items, cut off once longer than 200 chars
                     for (int i = 0; info.detailItems != null && i < info.detailItems.size(); i++) {
                         InfoDetail.DetailItem item = info.detailItems.get(i);
                         if (item.type == InfoDetail.DetailItem.ITEM_TYPE_TEXT) {
                             bf.append(item.content);
                             // Text items are appended whole, and the loop stops only once the
                             // total passes 200, so the summary can be longer than that: items of
                             // 150 and 120 characters give 270.
                             if (bf.length() > 200)
                                 break;
                         }
                     }
                     SharePanel.launch(InfoDetailPanel.this, new SharePanel.ShareContent()
                                     .setSummary(bf.toString()).setTitle(info.title)
                                     .setUrl(info.shareUrl).setImageUrl(info.shareIcon)

                     );
                     // Reports the share click with the article id as a property.
                     Properties properties = ReportManager.PropertiesBuilder.create().addProperty("id", info.id).build();
                     ReportManager.getInstance().reportExposure(InfoDetailPanel.this, "SHARE_CLICK", properties);
                 }
             });
        }
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    public String getPageId() {
        return "GAME_DETAIL_PAGE_NATIVE";
    }


    @Override
    protected Map<String, String> getPageDurationReport() {
        // Empty until a load succeeds; after that it holds the id as a string.
        Map<String, String> expends = new HashMap<>();
        if (detail != null) {
            expends.put("id", "" + detail.id);
        }
        return expends;
    }

    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom offset is set; the other sides keep the values passed in.
            outRect.bottom = spacing;
        }
    }
}
