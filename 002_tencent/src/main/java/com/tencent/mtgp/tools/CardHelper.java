/*
 * Static helpers for card panels: opening a card's link as a web page or an in-app detail panel,
 * computing the panel size from the screen size, dimension resources and orientation, sizing the
 * title bar, placing a one-item drop-down under a view, estimating horizontal scroll offset, and
 * wrapping a card layout in a background frame. getPanelSize feeds both createLayoutParams and
 * adjustTitleHeight, so any change to its arithmetic changes all three.
 */
package com.tencent.mtgp.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.bible.fp.FloatPanelIntent;
import com.tencent.bible.router.ui.Routers;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.DensityUtil;
import com.tencent.bible.utils.log.DLog;
import com.tencent.bible.utils.log.RLog;
import com.tencent.mtgp.app.base.BaseFloatPanel;
import com.tencent.mtgp.details.InfoDetailPanel;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.gift.data.BaseCard;
import com.tencent.mtgp.info.SpinnerFloatPanel;
import com.tencent.mtgp.webview.WebViewPanel;

import java.io.Serializable;

public final class CardHelper {

    private static final String TAG = CardHelper.class.getSimpleName();

    private CardHelper() {
    }

    /**
     * Opens the link stored in card.link; card must be non-null. Empty links and links
     * matching neither prefix are ignored without any feedback.
     */
    public static void openCardLink(BaseFloatPanel panel, BaseCard card){
        DLog.log(TAG, "jump url=" + card.link + " shareIcon=" + card.shareIconUrl);

        if (!TextUtils.isEmpty(card.link)) {

            // The "http" prefix also matches "https" links.
            if (card.link.startsWith("http")) {
                String url = card.link;
                String title = card.title;
                WebViewPanel.showWebView(panel, url, title, card.shareIconUrl,card.summary);
            } else if (card.link.startsWith("wegamesdk://articleDetail")) {
                // The link becomes the intent's data URI, and InfoDetailPanel is started on top of
                // the given panel.
                FloatPanelIntent intent = new FloatPanelIntent();
                intent.setData(Uri.parse(card.link));
                intent.setClass(panel.getContext2(), InfoDetailPanel.class);
                panel.startPanel(intent);
            }

        }
    }

    /**
     * Opens a link without a calling panel: http(s) in a web page, any other link through the
     * router (e.g. "wegamesdk://articleDetail?id=..").
     */
    public static void openUrl(String url, String title, String describe, String picUrl) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            // showWebView hands its 3rd-5th arguments on as the page's title, share icon and share text
            WebViewPanel.showWebView(null, url, title, picUrl, describe);
        } else {
            // No panel is passed in, so the router gets the process-wide context from
            // TransformContext.
            Routers.open(TransformContext.getContext(), url);
        }
    }

    @NonNull
    public static ViewGroup.LayoutParams createLayoutParams(Context context) {
        // Height is the panel height plus the LD6 dimension, truncated to int; the width is the
        // panel width unchanged. If getPanelSize yields zeros, only the extra height remains.
        float extraHeight = context.getResources().getDimension(R.dimen.LD6);
        int[] size = getPanelSize(context);
        int widthSize = size[0];
        int heightSize = size[1]+(int)extraHeight;
        return new ViewGroup.LayoutParams(widthSize, heightSize);
    }

    public static int[] getPanelSize(Context context) {
        // A null context falls back to the global one, so callers may pass null.
        if (context == null) {
            context = TransformContext.getContext();
        }

        int[] result = new int[2];

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);

        float padingLeft = context.getResources().getDimension(R.dimen.LD5);
        float padingRight = context.getResources().getDimension(R.dimen.LD12);

        // Orientation is read from the global context, not from the passed one.
        int orientation = UITools.getOrientation(TransformContext.getContext());
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            float padingTopBottom = context.getResources().getDimension(R.dimen.LD4);
            // Portrait: width is the screen width minus LD5 and twice LD4, rounded to nearest.
            // Height follows from width by the fixed factor, e.g. width 1000 gives (int)1306.25 =
            // 1306.
            int widthSize = size.x - (int) (padingLeft + padingTopBottom * 2 + 0.5f);

            // 固定高宽比
            int heightSize = (int) (widthSize * 1.30625f);
            result[0] = widthSize;
            result[1] = heightSize;
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            // Landscape: height is the screen height minus 68 dp and minus LD5 plus LD12. Width
            // follows by the fixed factor, e.g. height 600 gives (int)919.149 = 919.
            int heightSize = size.y - DensityUtil.dip2px(context, 68) - (int) (padingLeft + padingRight);

            // 固定宽高比
            int widthSize = (int) (heightSize * 1.531915f);
            result[0] = widthSize;
            result[1] = heightSize;
        }

        // Any orientation other than portrait or landscape leaves both entries at 0.
        return result;
    }

    public static void adjustTitleHeight(View titleView) {
        if (null == titleView) {
            RLog.warn(TAG, "titleView is null");
            return;
        }
        // The orientation is checked against the view's own context here, while getPanelSize uses
        // the global one.
        int orientation = UITools.getOrientation(titleView.getContext());
        // only portrait change title height
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            int[] size = getPanelSize(TransformContext.getContext());
            float ratio = 0.134f;
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            // Title height is 13.4% of the panel height, rounded: a panel height of 1306 gives
            // 175.004 + 0.5, which truncates to 175.
            params.height = (int) (size[1] * ratio + 0.5f);
            titleView.setLayoutParams(params);
        }
    }

    public static void showDropDown(BaseFloatPanel panel, View dropDownAt, Serializable tag) {
        if (null == dropDownAt) {
            RLog.warn(TAG, "dropDownAt is null");
            return;
        }

        // This single entry is the only choice the spinner panel shows.
        String[] items = new String[]{"不感兴趣"};

        int[] loc = new int[2];
        dropDownAt.getLocationOnScreen(loc);
        int dropDownWidth = dropDownAt.getWidth();
        int dropDownHeight = dropDownAt.getHeight();
        // The drop-down anchors at the view's horizontal centre and its bottom edge on screen,
        // e.g. a 40x30 view at (100,200) gives (120,230). dropDownWidth / 2 is integer division,
        // so an odd width loses its half pixel.
        int xOff = (int) (loc[0] + dropDownWidth / 2 + 0.5f);
        int yOff = loc[1] + dropDownHeight;

        SpinnerFloatPanel.startForResult(panel, items, tag, new int[]{xOff, yOff}, 1);
    }

    public static int getScrollOffset(RecyclerView recyclerView) {
        int scrollOffset = 0;
        if (null == recyclerView) {
            RLog.warn(TAG, "recyclerView is null");
            return scrollOffset;
        }
        // The cast needs a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPos = lm.findFirstVisibleItemPosition();
        View firstView = lm.findViewByPosition(firstPos);
        // When no view is laid out for the first position, for example when nothing is visible,
        // the method returns 0.
        if (null == firstView) {
            return scrollOffset;
        }
        // This assumes every item is as wide as the first visible one: position 3, width 200 and
        // left -50 give 600 + 50 = 650 px scrolled.
        scrollOffset = firstPos * firstView.getWidth() - firstView.getLeft();
        return scrollOffset;
    }

    public static View createCardView(@NonNull Context context, @LayoutRes int cardRes) {
        FrameLayout cardLayout = new FrameLayout(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        cardLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.card_bg_color));
        cardLayout.setLayoutParams(layoutParams);
        // Inflating with cardLayout as root attaches the layout's views to the frame, and the
        // frame is what gets returned.
        LayoutInflater.from(context).inflate(cardRes, cardLayout);
        return cardLayout;
    }
}
