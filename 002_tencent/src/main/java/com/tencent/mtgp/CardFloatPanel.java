/*
 * Shows a horizontal, pull-to-refresh list of cards in a floating panel over a blurred background,
 * with user info, an app-list entry and a developer-list button. onCreate2 inflates and binds the
 * views, then loadCards shows cached cards at once and asks GiftManager for page 0. cardsCallback
 * feeds each result back into showCards, and pull-up paging continues from cursor. Scroll events
 * drive both the indicator bar and exposure reports. Closing through the button or the back key
 * reports the newest card timestamp to an optional ICloseListener. The callback and observer added
 * in onCreate2 and setupDevListButton are removed in onDestroy2.
 */
package com.tencent.mtgp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Observer;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.util.UITools;
import com.tencent.bible.utils.log.LogUtil;
import com.tencent.mtg.ui.ptr.PullToRefreshRecyclerView;
import com.tencent.mtgp.app.App;
import com.tencent.mtgp.app.AppListEntryView;
import com.tencent.mtgp.app.AppListManager;
import com.tencent.mtgp.app.AppListPanel;
import com.tencent.mtgp.app.base.RefreshableRecylerViewFloatPanel;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.app.base.widget.image.AvatarImageView;
import com.tencent.mtgp.base.DataBean;
import com.tencent.mtgp.base.ViewTypeAdapter;
import jp.wasabeef.blurry.Blurry;
import com.tencent.mtgp.dev.DevListFloatPanel;
import com.tencent.mtgp.dev.DevModeManager;
import com.tencent.mtgp.dev.EnableDevModeClickListener;
import com.tencent.mtgp.gift.EmptyCardView;
import com.tencent.mtgp.gift.GiftCardView;
import com.tencent.mtgp.gift.GiftManager;
import com.tencent.mtgp.gift.GiftSetCardView;
import com.tencent.mtgp.gift.R;
import com.tencent.mtgp.gift.data.BaseCard;
import com.tencent.mtgp.gift.data.CardsInfo;
import com.tencent.mtgp.ignorecard.IgnoreCardManager;
import com.tencent.mtgp.info.ActivityPicCardView;
import com.tencent.mtgp.info.ActivityPictextCardView;
import com.tencent.mtgp.info.InfoCard;
import com.tencent.mtgp.info.InfoCardView;
import com.tencent.mtgp.info.VideoCardView;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.report.IExposureableUI;
import com.tencent.mtgp.report.ReportManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class CardFloatPanel extends RefreshableRecylerViewFloatPanel implements View.OnClickListener, AppListManager.OnGetAppListCallback, IExposureableUI {
    private static final String logTag = CardFloatPanel.class.getSimpleName();
    /**
     * Receives the largest timestamp among loaded cards, or 0 when none were loaded. It is called
     * when the panel closes by button or back key.
     */
    public static interface ICloseListener {
        public void onClose(long lastCardTimestampSec);
    }
    private ICloseListener closeListener;
    @BindView(R.id.blur_bg)
    ViewGroup mBlurContainer;
    @BindView(R.id.recyclerView)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.user_icon)
    AvatarImageView mUserIcon;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.open_dev_list)
    TextView mDevListBtn;
    @BindView(R.id.scrolle_bar)
    CardScrollView mScrollerBar;
    @BindView(R.id.applist_entry)
    AppListEntryView applistEntry;
    private LoadMoreView loadMoreView;
    private LinearLayoutManager layoutManager;
    private ViewTypeAdapter adapter;
    /**
     * Paging offset for the next request, taken from each result's total. A value of -1 stops
     * further page requests and hides the footer.
     */
    private int cursor;
    /**
     * Every BaseCard added by showCards, kept beside the adapter list so the newest timestamp can
     * be found on close. Only a non-empty Refresh result clears it.
     */
    private List<BaseCard> cards = new ArrayList<>();
    /**
     * Set in loadCards and used by postFinish to report how many whole seconds the panel was open.
     */
    private long startTime;
    private GiftManager giftManager;
    /**
     * Starting a drag reports a scroll click. Reaching idle reports exposure, based on how many
     * items are visible.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {    // 卡片滑动点击
                CardReport.report(CardFloatPanel.this, "CARD_SCROLL_CLICK");
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {  // 卡片曝光
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // A diff of 1 means two cards are visible, and both are reported. A diff of 2
                // means three are visible and only the middle one counts, e.g. first 3 and last 5
                // give center 4. Any other spread reports nothing.
                int diff = last - first;
                List<DataBean> list = adapter.getItems();
                if (null != list && list.size() != 0) {
                    if (1 == diff) {
                        reportCardExposure(list, first);
                        reportCardExposure(list, last);
                    } else if (2 == diff) {
                        int centerIndex = (first + last) / 2;
                        reportCardExposure(list, centerIndex);
                    }
                }
            }
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Keeps the indicator bar in step with every scroll delta.
            mScrollerBar.scrollToCard(recyclerView);
        }
    };
    private Observer devModeObserver = new Observer() {
        @Override
        public void onNotify(Event event) {
            // Registered in setupDevListButton for the DevModeM topic. An event whose what is 1
            // reveals the dev-list button, and nothing here hides it again.
            if (event.what == 1) {
                mDevListBtn.setVisibility(View.VISIBLE);
            }
        }
    };
    private UIManagerCallback<CardsInfo> cardsCallback = new UIManagerCallback<CardsInfo>(this) {
        @Override
        protected void onResult(int resultState, RequestType type, CardsInfo result, Object... data) {
            switch (resultState) {
                case 2101:    // cards loaded
                    if (result != null) {
                        showCards(result, type);
                        // total becomes the next page offset. A value of -1 marks the end and
                        // hides the footer; any other value shows it.
                        cursor = result.total;
                        loadMoreView.setVisibility(cursor == -1 ? View.GONE : View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        protected void onResultWithMessage(int resultState, RequestType type, int errCode, String msg, Object... data) {
            // A failed refresh replaces the list with the network empty card only when GiftManager
            // holds no cached cards. Otherwise the cached cards already on screen stay.
            if (RequestType.Refresh == type) {
                CardsInfo cardsInfo = GiftManager.getInstance().getCardsInfo();
                if (null == cardsInfo || null == cardsInfo.cards || cardsInfo.cards.size() == 0) {
                    showEmptyView(EmptyCardView.CardEmptyType.NETWORK);
                }
            }
        }
    };

    public CardFloatPanel(Context context) {
        super(context);
        giftManager = GiftManager.getInstance();
    }

    @Override
    protected void onCreate2() {
        super.onCreate2();
        View view = LayoutInflater.from(getContext2()).inflate(R.layout.activity_card_layout, null);
        setContentView(view);
        // Order matters here: initViews binds the views and creates the adapter, and loadCards
        // uses the adapter, close button and scroll bar.
        initViews(view);
        loadCards();
        AppListManager.getInstance().addAppListCallback(this);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        AppListManager.getInstance().removeAppListCallback(this);
        EventCenter.getInstance().removeObserver(devModeObserver);
    }

    private void initViews(View view) {
        // Binding must come first because every step below reads the @BindView fields.
        ButterKnife.bind(this, view);
        showBlurBackground();
        showUserInfo();
        setupDevListButton();
        setupRecyclerView();
        //AppList, 获取数据可能会在加载视图之前，在回调中会更新applistEntry的显示，所以这里需要把同样的操作放到加载视图之后，保证同步
        updateAppEntry(AppListManager.getInstance().getAppList(), AppListManager.getInstance().isSwitchOn());
    }

    private void showBlurBackground() {
        // The blur runs from a runnable posted with a 10 ms delay. It first makes the container
        // visible, then draws a radius-25 blur at sampling 2 onto it, asynchronously, with a 500
        // ms fade.
        mBlurContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlurContainer.setVisibility(View.VISIBLE);
                Blurry.with(getContext2())
                        .radius(25)
                        .sampling(2)
                        .async()
                        .animate(500)
                        .onto(mBlurContainer);
            }
        }, 10);
    }

    private void showUserInfo() {
        // Avatar, click handler and name are set only when logged in and user info is available;
        // otherwise these views keep their layout defaults.
        if (LoginManager.isLogined()) {
            UserInfo userInfo = LoginManagerServer.getInstance().getUserInfo();
            if (null != userInfo) {
                mUserIcon.setAvatarUrl(userInfo.userIcon);
                mUserIcon.setOnClickListener(new EnableDevModeClickListener());
                mUserName.setText(userInfo.nickName);
            }
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext2());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        loadMoreView = new LoadMoreView(getContext2());
        loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setLoadMoreView(loadMoreView);
        mRecyclerView.setAutoLoadMore(true, 7);
        // With no item animator, adapter inserts and removals apply without animation.
        mRecyclerView.getInnerRecyclerView().setItemAnimator(null);
        mRecyclerView.getInnerRecyclerView().setLayoutManager(layoutManager);
        int orientation = UITools.getOrientation(TransformContext.getContext());
        // The gap between cards uses LD4 when the orientation value is 1 and LD5 otherwise, and
        // SpaceItemDecoration applies that size.
        float space = getContext2().getResources().getDimension(1 == orientation ? R.dimen.LD4 : R.dimen.LD5);
        mRecyclerView.getInnerRecyclerView().addItemDecoration(new SpaceItemDecoration((int) space));
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView.getInnerRecyclerView(), OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        mRecyclerView.setMode(2);
        mRecyclerView.getInnerRecyclerView().addOnScrollListener(scrollListener);
        setRecyclerView(mRecyclerView);
        // The empty-state card and six content card views are all registered on one adapter, so
        // every item kind shares the same list.
        adapter = new ViewTypeAdapter().registerItemView(new EmptyCardView())
                .registerItemView(new InfoCardView(CardFloatPanel.this))
                .registerItemView(new ActivityPicCardView(CardFloatPanel.this))
                .registerItemView(new ActivityPictextCardView(CardFloatPanel.this))
                .registerItemView(new GiftSetCardView(getContext2(), CardFloatPanel.this))
                .registerItemView(new GiftCardView(getContext2(), CardFloatPanel.this))
                .registerItemView(new VideoCardView(CardFloatPanel.this));
        mRecyclerView.getInnerRecyclerView().setAdapter(adapter);
    }

    private void loadCards() {
        startTime = System.currentTimeMillis();
        mCloseBtn.setOnClickListener(this);
        // Cached cards from GiftManager are shown synchronously as a Refresh, so the panel is not
        // blank. Then page 0 is requested with a page size of 8, and that result returns through
        // cardsCallback into showCards.
        showCards(GiftManager.getInstance().getCardsInfo(), RequestType.Refresh);
        giftManager.queryCardListByPage(0, 8, cardsCallback);
        giftManager.queryGameZones();
        giftManager.queryRoleEx();
    }

    @Override
    public void onAppListLoaded(final List<App> appList, final boolean isHasRedDot) {
        // The update is deferred through post, so it runs as a queued task on the panel's view
        // rather than inside the list manager's callback.
        post(new Runnable() {
            @Override
            public void run() {
                updateAppEntry(appList, isHasRedDot);
            }
        });
    }

    private void updateAppEntry(final List<App> appList, boolean isHasRedDot) {
        if (null != appList && !appList.isEmpty()) {
            applistEntry.setVisibility(View.VISIBLE);
            applistEntry.inflateLayout();
            applistEntry.setRedDotVisible(isHasRedDot);
            // A click turns the switch off and hides the red dot before opening the app-list panel
            // anchored at the entry's right and bottom edges.
            applistEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppListManager.getInstance().setSwitchOn(false);
                    applistEntry.setRedDotVisible(false);
                    AppListPanel.openPanel(CardFloatPanel.this, v.getRight(), v.getBottom());
                    ReportManager.getInstance().reportExposure(CardFloatPanel.this, "GAME_APPLIST_CLICK");
                }
            });
        } else {
            applistEntry.setVisibility(View.GONE);
        }
    }

    /**
     * Out-of-range indexes and non-card items are ignored. Card types 1, 2 and 3 map to gift,
     * article and activity exposure events carrying the card id; other types report nothing.
     */
    private void reportCardExposure(List<DataBean> list, int index) {
        if (index >= 0 && index < list.size()) {
            DataBean item = list.get(index);
            if (item instanceof BaseCard) {
                BaseCard baseCard = (BaseCard) item;
                Properties properties = ReportManager.PropertiesBuilder.create().addProperty("id", baseCard.cardId).build();
                switch (baseCard.cardType) {
                    case 1:
                        CardReport.report(this, "EXPOSURE_TYPE_CARD_GIFT", properties);
                        break;
                    case 2:
                        CardReport.report(this, "EXPOSURE_TYPE_CARD_ARTICLE", properties);
                        break;
                    case 3:
                        CardReport.report(this, "EXPOSURE_TYPE_CARD_ACTIVITY", properties);
                        break;
                }
            }
        }
    }

    private void setupDevListButton() {
        if (DevModeManager.getInstance().isDevMode(getContext2())) {
            mDevListBtn.setVisibility(View.VISIBLE);
        } else {
            mDevListBtn.setVisibility(View.INVISIBLE);
        }
        mDevListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DevListFloatPanel(v.getContext()).postShow();
            }
        });
        // The observer is removed again in onDestroy2.
        EventCenter.getInstance().addObserver(devModeObserver, "DevModeM", 1);
    }

    private void showCards(CardsInfo cardsInfo, RequestType requestType) {
        // A null info or null card list does nothing at all, not even completing the refresh or
        // load-more state.
        if (cardsInfo != null && cardsInfo.cards != null) {
            List tempList = new ArrayList<>(cardsInfo.cards);
            // An empty result leaves the adapter as it is. A Refresh replaces the items, while
            // LoadMore appends them.
            if (cardsInfo.cards.size() > 0) {
                if (requestType == RequestType.Refresh) {
                    cards.clear();
                    adapter.setItems(tempList);
                } else if (requestType == RequestType.LoadMore) {
                    adapter.addItems(tempList);
                }
                // cards receives the same cards as the adapter and is cleared only on a non-empty
                // Refresh.
                cards.addAll(cardsInfo.cards);
            }
            // On Refresh, the indicator bar is resized to pageCount and the refresh finishes. An
            // empty result swaps in the no-card empty view, and the first one or two items are
            // reported as exposed.
            if (RequestType.Refresh == requestType) {
                mScrollerBar.setVisibility(View.VISIBLE);
                mScrollerBar.setScrollWidth(cardsInfo.pageCount);
                mRecyclerView.setRefreshComplete(true, true, "");
                if (tempList.size() == 0) {
                    showEmptyView(EmptyCardView.CardEmptyType.NONECARD);
                }
                reportVisibleCards();
            } else {
                mRecyclerView.setLoadMoreComplete(true, true);
            }
        }
    }

    private void reportVisibleCards() {    // 打开时当前屏幕的卡片曝光
        List<DataBean> list = adapter.getItems();
        if (null != list) {
            // A single item reports only index 0; an empty list reports nothing.
            if (list.size() == 1) {
                reportCardExposure(list, 0);
            } else if (list.size() >= 2) {
                reportCardExposure(list, 0);
                reportCardExposure(list, 1);
            }
        }
    }

    private void showEmptyView(EmptyCardView.CardEmptyType type) {
        // The scroll bar is hidden, the adapter emptied and the refresh completed with a false
        // second flag. Then one EmptyCardBean of the given type becomes the only item.
        mScrollerBar.setVisibility(View.GONE);
        adapter.clear(mRecyclerView.getInnerRecyclerView());
        mRecyclerView.setRefreshComplete(true, false, "");
        EmptyCardView.EmptyCardBean emptyCardBean = new EmptyCardView.EmptyCardBean(type);
        adapter.addItem(emptyCardBean);
        reportEmptyView(type);
    }

    private void reportEmptyView(EmptyCardView.CardEmptyType type) {
        switch (type) {
            case NETWORK:
                CardReport.report(this, "EMPTY_NETWORK_ERROR_EXPOSURE");
                break;
            case NONECARD:
                CardReport.report(this, "EMPTY_NO_CARD_EXPOSURE");
        }
    }

    @Override
    protected void onPullUpRefresh(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        super.onPullUpRefresh(pullToRefreshRecyclerView);
        // The next page starts at cursor with size 8. A cursor of -1 means there are no further
        // pages, so nothing is requested.
        if (cursor != -1) {
            giftManager.queryCardListByPage(cursor, 8, cardsCallback);
        }
    }

    @Override
    public void onClick(View v) {
        // Close order is: report, notify the listener with the newest timestamp, then start the
        // fade-out finish.
        if (v.getId() == R.id.close_btn) {
            CardReport.report(this, "CARD_CLOSE_BTN_CLICK");
            notifyCloseListener();
            postFinish();
        }
    }

    public void setCloseListener(ICloseListener closeListener) {
        this.closeListener = closeListener;
    }

    private void notifyCloseListener() {
        if (this.closeListener != null) {
            this.closeListener.onClose(getLatestCardTime());
        }
    }

    //返回最新一张卡片时间戳
    private long getLatestCardTime() {
        // Starts from the first card and keeps the larger timestamp, e.g. timestamps 5, 9 and 7
        // give 9. An empty list returns 0.
        long last = 0;
        if (cards != null && cards.size() > 0) {
            last = cards.get(0).timestamp;
            for (BaseCard card : cards) {
                last = last < card.timestamp ? card.timestamp : last;
            }
        }
        return last;
    }

    @Override
    public void postFinish() {
        // The view fades to transparent over 300 ms. Only when the animation ends is it hidden and
        // the base postFinish run. The listener is cleared then so later animations on the same
        // view do not call it again.
        getView2().animate().setDuration(300).alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getView2().animate().setListener(null);
                getView2().setVisibility(View.GONE);
                CardFloatPanel.super.postFinish();
            }
        });
        // Duration is reported at once, not after the fade, in whole seconds since loadCards, e.g.
        // 12,345 ms gives 12.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        CardReport.report(this, "SDK_DURATION", ReportManager.PropertiesBuilder.create().addProperty("duration", duration).build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back also notifies the listener, after the base handling, but does not send the
        // close-button report.
        notifyCloseListener();
    }

    @Override
    public String getPageId() {
        return "GAME_CARD_PAGE";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(logTag, "onFloatPanelResult");
        // Only request code 1 with RESULT_OK is handled. TAG gives the adapter index of the card,
        // and position 0 selects the remove action.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String result = data.getStringExtra("text");
            LogUtil.i(logTag, "onFloatPanelResult text=" + result);
            int tag = data.getIntExtra("TAG", -1);
            int position = data.getIntExtra("position", -1);
            if (-1 != tag && position == 0) {    //移除不喜欢的元素
                // The item is read before removal so it can still be checked for InfoCard below.
                // The indicator bar then shrinks by one card to match.
                DataBean removed = adapter.getItems().get(tag);
                adapter.removeItem(tag);
                mScrollerBar.removeCard();

                // Removing the last card shows the no-card empty view.
                if (adapter.getItems().size() == 0) {
                    showEmptyView(EmptyCardView.CardEmptyType.NONECARD);
                }
                IgnoreCardManager ignoreCardManager = new IgnoreCardManager(getContext2());
                // Only InfoCard removals are stored in IgnoreCardManager and reported as
                // IGNORE_CLICK. Other card kinds are only removed from the list.
                if (removed instanceof InfoCard) {
                    InfoCard card = (InfoCard) removed;
                    ignoreCardManager.ignoreCard(card.cardId, null);
                    Properties properties = ReportManager.PropertiesBuilder.create().addProperty("id", card.cardId).build();
                    ReportManager.getInstance().reportExposure(this, "IGNORE_CLICK", properties);
                }
            }
        }
    }

    /**
     * Every card gets spacing on its right. The item at adapter position 0 also gets it on its left,
     * and the last one loses the right spacing.
     */
    private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Because the position-0 test comes first, a lone card at position 0 keeps both its
            // left and right spacing.
            outRect.right = spacing;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {  // 最后一张卡片
                outRect.right = 0;
            }
        }
    }
}
