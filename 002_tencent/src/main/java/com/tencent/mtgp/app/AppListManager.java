/*
 * Process-wide singleton that fetches the card list with its on/off switch and then each card's
 * red dot, caches both, and pushes them to registered listeners. A successful list fetch (request
 * 2500) triggers the batch red-dot request (2501) from onRequestSuccess. The 2500 reply's
 * timestamp and each card's 2501 red-dot count are saved in preferences kept per user, and are
 * sent back with the next request. A login success refetches, and a logout drops the cached cards,
 * dots and switch and all listeners. Listeners added later get the cached state at once, the list
 * only when it is non-empty.
 */
package com.tencent.mtgp.app;

import android.content.SharedPreferences;
import android.util.SparseArray;

import com.tencent.aurora.proto.launcher_proto.TGetWidgetAndSwitchReq;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetAndSwitchRsp;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotBatchReq;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotBatchRsp;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotReqItem;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotRspItem;
import com.tencent.aurora.proto.launcher_proto.TWidgetInfo;
import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Subscriber;
import com.tencent.bible.transform.LazyProtocolRequest;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.PreferenceUtil;
import com.tencent.bible.utils.thread.ThreadPool;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.login.EventConstant;
import com.tencent.mtgp.login.LoginManagerServer;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 灵动的小卡片
 *
 */
public class AppListManager extends BaseModuleManager implements Subscriber<Event> {
    /**
     * Created eagerly when the class loads, so the first getInstance call has already started the
     * 2500 fetch; the same object is also the lock for the listener lists.
     */
    private static volatile AppListManager instance = new AppListManager();
    private boolean switchOn;
    private List<App> appList = new ArrayList<>();
    /**
     * Maps widget id to red-dot image URL from the latest 2501 reply; it is replaced whole on each
     * reply, and a missing id means no dot.
     */
    private SparseArray<String> reddotMap = new SparseArray<>();
    private ArrayList<OnBatchGetAppReddotCallback> batchReddotCallbacks = new ArrayList<>();
    private ArrayList<OnGetAppListCallback> appListCallbacks = new ArrayList<>();
    /**
     * Grid column count, 3 until a 2500 reply with at least one card sets it to that reply's
     * limit.
     */
    private int spanCount = 3;

    private AppListManager() {
        requestWidgets();
        // 订阅登录模块的事件 3 和 1
        EventCenter.getInstance().subscribe(this, "login_manager", EventConstant.LoginManager.WHAT_LOGOUT_SUCCESS);
        EventCenter.getInstance().subscribe(this, "login_manager", EventConstant.LoginManager.WHAT_LOGIN_SUCCESS);
    }

    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public void onEvent(Event event) {
        // Only events from the "login_manager" source are handled; any other what value from that
        // source is ignored.
        if (event != null && "login_manager".equals(event
                .source.name)) {
            if (event.what == EventConstant.LoginManager.WHAT_LOGOUT_SUCCESS) {
                clearData();

            } else if (event.what == EventConstant.LoginManager.WHAT_LOGIN_SUCCESS) {
                requestWidgets();
            }
        }


    }

    /**
     * 清理用户相关数据
     */
    void clearData() {
        appList.clear();
        reddotMap.clear();
        switchOn = false;
        // Listeners are dropped too, so panels registered before logout get no further updates
        // unless they register again.
        appListCallbacks.clear();
        batchReddotCallbacks.clear();
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public AppListManager setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
        return this;
    }

    public static AppListManager getInstance() {
        return instance;
    }

    public void requestWidgets() {
        TGetWidgetAndSwitchReq req = new TGetWidgetAndSwitchReq();
        // Sends the value stored from the last response's maxTimestamp (0 on first run). The value is
        // written back in handleWidgetResponse.
        req.clientMaxTimestamp = getPreferences().getInt(WIDGET_REDDOT_CLIENT_MAX_TIMESTAMP, 0);
        // 2500: 获取卡片列表及开关
        requestRefresh(LazyProtocolRequest.Builder.create(2500)
                .setMessageClass(TGetWidgetAndSwitchRsp.class)
                .setMessage(req).
                        build(), null);
    }

    public List<App> getAppList() {
        // Copies the list, not the App objects, so red-dot changes on returned items reach the
        // cached apps.
        return new ArrayList<>(appList);
    }

    public void requestReddotBatch() {
        // With no cached cards nothing is sent, so after a 2500 reply with an empty list no
        // red-dot request follows.
        if (appList == null || appList.isEmpty()) {
            return;
        } else {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    TGetWidgetReddotBatchReq req = new TGetWidgetReddotBatchReq();
                    SharedPreferences preferences = getPreferences();
                    // One slot per cached card, in list order; a null card leaves its slot null.
                    req.items = new TGetWidgetReddotReqItem[appList.size()];
                    for (int i = 0; i < appList.size(); i++) {
                        App app = appList.get(i);
                        if (app != null) {
                            TGetWidgetReddotReqItem item = new TGetWidgetReddotReqItem();
                            item.widgetId = app.appId;
                            // Sends back the count stored from the previous 2501 reply for this
                            // card, or 0 if none was stored.
                            item.reddotCount = preferences.getInt(reddotKey(app.appId), 0);  //单个红点count
                            req.items[i] = item;
                        }
                    }
                    // 2501: 批量获取卡片红点
                    requestRefresh(LazyProtocolRequest.Builder.create(2501)
                            .setMessageClass
                                    (TGetWidgetReddotBatchRsp.class)
                            .setMessage(req)
                            .build(), null);
                }
            });

        }

    }

    @Override
    protected void onRequestSuccess(RequestType requestType, int reqId, ProtocolRequest
            protocolRequest, ProtocolResponse protocolResponse) {
        super.onRequestSuccess(requestType, reqId, protocolRequest, protocolResponse);
        // Other request ids get only the base class handling.
        switch (reqId) {
            case 2500:
                handleWidgetResponse(protocolResponse);
                // The red-dot batch is requested only after the new list is cached, because it is
                // built from appList.
                requestReddotBatch();
                break;
            case 2501:
                handleReddotResponse(protocolResponse);
                break;
        }
    }

    void handleWidgetResponse(ProtocolResponse response) {
        try {
            TGetWidgetAndSwitchRsp rsp = (TGetWidgetAndSwitchRsp) response.getData();
            // The switch and timestamp are stored even when the reply's list is empty.
            switchOn = rsp.enabled;
            getPreferences().edit().putInt(WIDGET_REDDOT_CLIENT_MAX_TIMESTAMP, rsp.maxTimestamp).apply();
            List<App> newAppList = new ArrayList<>();
            // The old list is cleared before the new one is built, so an empty reply, or an
            // exception while reading the widgets, leaves no cards cached.
            appList.clear();
            for (TWidgetInfo info : rsp.widgets) {
                newAppList.add(new App().setAppId(info.widgetId).setIconUrl(info.iconUrl).setName(info
                        .name).setUrl(info.url));

            }
            // With an empty list, spanCount keeps its old value and no listener is called.
            if (!newAppList.isEmpty()) {
                this.appList.addAll(newAppList);
                spanCount = rsp.limit;
                for (OnGetAppListCallback callback : appListCallbacks) {
                    // Listeners here get the live appList, whereas addAppListCallback hands them a
                    // copy.
                    callback.onAppListLoaded(appList, switchOn);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理批量更新红点。
     */
    void handleReddotResponse(ProtocolResponse response) {
        try {
            TGetWidgetReddotBatchRsp rsp = (TGetWidgetReddotBatchRsp) response.getData();
            // Built fresh and swapped in after the loop, so cards absent from the reply or without
            // hasReddot lose their dot.
            SparseArray<String> dot = new SparseArray<>();
            SharedPreferences.Editor editor = getPreferences().edit();
            for (TGetWidgetReddotRspItem item : rsp.items) {
                if (item != null) {
                    // The count is saved for every item, with or without a dot, and the next
                    // requestReddotBatch sends it back.
                    editor.putInt
                            (reddotKey(item.widgetId), item.reddotCount);
                    if (item.hasReddot && item.cardReddot != null) {
                        // Maps widget id to the dot image URL, which panels copy into
                        // App.reddotUrl.
                        dot.put(item.widgetId, item.cardReddot.imageUrl);

                    }
                }
            }
            editor.apply();
            reddotMap = dot;
            // Each listener receives the same map instance that is now held in reddotMap.
            for (OnBatchGetAppReddotCallback callback : batchReddotCallbacks) {
                callback.onReddotLoaded(dot);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去除单个卡片的红点。
     */
    public void clearAppReddot(App app) {
        // Removing the id from reddotMap keeps a later addBatchReddotCallback replay from showing
        // the dot again; a null app throws here, and the exception is caught and printed.
        try {
            app.setReddotUrl(null);  //去除显示
            reddotMap.remove(app.appId); // 缓存一致性
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    static final String
            WIDGET_REDDOT_CLIENT_MAX_TIMESTAMP = "app_reddot_clientMaxTimestamp";

    public SharedPreferences getPreferences() {
        // Preferences are keyed by the current user id, so the timestamp and counts are kept per
        // user and are read from the new user's file after a switch.
        return PreferenceUtil.getSharedPreferences(TransformContext.getContext(), LoginManagerServer
                .getInstance().getUserId());
    }

    /**
     * 本地保存单个卡片红点数量的key
     */
    private String reddotKey(int appId) {
        // For example, appId 42 gives the key "app_reddot_42".
        return String.format("app_reddot_%d", appId);

    }

    /**
     * 添加回调
     */
    public void addBatchReddotCallback(OnBatchGetAppReddotCallback callback) {
        if (callback != null) {
            // The cached map is delivered outside the lock and before the listener is added to the
            // list.
            callback.onReddotLoaded(reddotMap);  //先回调缓存的红点
            synchronized (instance) {
                batchReddotCallbacks.add(callback);
            }
        }
    }

    /**
     * 移除回调。
     */
    public void removeBatchReddotCallback(OnBatchGetAppReddotCallback callback) {
        if (callback != null) {
            synchronized (instance) {
                batchReddotCallbacks.remove(callback);
            }
        }
    }


    /**
     * 添加回调
     */
    public void addAppListCallback(OnGetAppListCallback callback) {
        if (callback != null) {
            synchronized (instance) {
                // A list loaded before the caller registered is delivered at once, as the red dots are:
                // a 2500 reply can land between CardFloatPanel's initViews and this registration.
                if (!appList.isEmpty()) {
                    callback.onAppListLoaded(getAppList(), switchOn);
                }
                appListCallbacks.add(callback);
            }
        }
    }

    /**
     * 移除回调。
     */
    public void removeAppListCallback(OnGetAppListCallback callback) {
        if (callback != null) {
            synchronized (instance) {
                appListCallbacks.remove(callback);
            }
        }
    }

    /**
     * The map goes from widget id to dot image URL; an id with no entry has no dot.
     */
    public interface OnBatchGetAppReddotCallback {
        void onReddotLoaded(SparseArray<String> reddotMap);

    }

    /**
     * switchOn is the enabled flag from the latest 2500 reply.
     */
    public interface OnGetAppListCallback {
        void onAppListLoaded(List<App> appList, boolean switchOn);

    }
}
