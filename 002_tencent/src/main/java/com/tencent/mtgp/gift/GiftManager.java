/*
 * Sends the gift module's protocol requests and turns their responses into shared app state. The
 * requests cover card pages, the game zone list, the roles in a zone, the full role list with a
 * has-zone flag, and one-click delivery of a gift group. Each query method wraps its request
 * message in a LazyProtocolRequest built with a command id and a response class, then hands it to
 * the base manager's requestRefresh or requestLoadMore. The result comes back through
 * onRequestSuccess or onRequestFailure, which switch on that same id. The manager keeps the last
 * refreshed card page, a zone list that is also stored per login appId in a database table, a role
 * list and a has-zone flag, and its getters return this state as the latest handled response left
 * it.
 */
package com.tencent.mtgp.gift;

import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageReq;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupReq;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TGameZoneItem;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryGameZoneReq;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryGameZoneRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleExReq;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleExRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleReq;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TRoleInfo;
import com.tencent.aurora.proto.tgpmobile_proto.TSelectGameInfo;
import com.tencent.bible.transform.LazyProtocolRequest;
import com.tencent.bible.transform.TransformContext;
import com.tencent.bible.utils.log.RLog;
import com.tencent.mtgp.app.base.manager.BaseModuleManager;
import com.tencent.mtgp.app.base.manager.RequestType;
import com.tencent.mtgp.app.base.manager.UIManagerCallback;
import com.tencent.mtgp.cache.db.ProtocolCacheManager;
import com.tencent.mtgp.gift.data.CardsInfo;
import com.tencent.mtgp.gift.data.GameRole;
import com.tencent.mtgp.gift.data.GameZone;
import com.tencent.mtgp.gift.data.GameZoneCache;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.api.LoginManager;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;

public final class GiftManager extends BaseModuleManager {

    /**
     * Volatile so that the double-checked read in getInstance sees a fully constructed object.
     */
    private volatile static GiftManager instance;
    /**
     * Written only by command 2003. It becomes false when that response has no data or the request
     * fails, and stays false until the first response arrives.
     */
    private boolean hasGameZone;
    /**
     * Replaced only by refresh responses of command 2101, and can become null. Load-more pages go
     * only to the callback.
     */
    private CardsInfo cardsInfo;

    public boolean hasGameZone() {
        return hasGameZone;
    }

    public CardsInfo getCardsInfo() {
        return cardsInfo;
    }

    private GiftManager() {
    }

    /**
     * Lazy double-checked creation. The lock is taken on LoginManager.class, not on this class.
     */
    public static GiftManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new GiftManager();
                }
            }
        }
        return instance;
    }

    /**
     * Rows are keyed by the login ticket's appId: findById reads by it and the save path sets
     * cache.appId.
     */
    private ProtocolCacheManager<GameZoneCache> zoneCache = new ProtocolCacheManager<GameZoneCache>(TransformContext.getContext(), GameZoneCache.class, "GAME_ZONES_DATA_TABLE");
    /**
     * The list object is never reassigned, only cleared and refilled, so a list returned by
     * getGameZones also reflects later zone responses.
     */
    private List<GameZone> gameZones = new ArrayList<>();
    private List<GameRole> gameRoles = new ArrayList<>();

    /**
     * Returns the live in-memory list. When it is empty and a user is logged in with a ticket, it
     * is first filled from the database row for that ticket's appId.
     */
    public List<GameZone> getGameZones() {
        if (gameZones.size() == 0) {
            UserInfo userInfo = LoginManager.getCurrentUserInfo();
            if (gameZones.size() == 0 && LoginManager.isLogined() && userInfo != null && userInfo.getTicket() != null) {
                // 从缓存读取区服列表
                GameZoneCache gameZoneCache = zoneCache.findById(userInfo.getTicket().appId);
                // A missing or empty row leaves the list empty, so the next call queries the
                // database again.
                if (gameZoneCache != null && gameZoneCache.gameZoneList != null && gameZoneCache.gameZoneList.size() > 0) {
                    gameZones.addAll(gameZoneCache.gameZoneList);
                    RLog.i("GiftManager", String.format("区服列表数据库缓存,size=%d", gameZones.size()));
                }
            }
        }
        return gameZones;
    }

    /**
     * Filled only by the queryRoleEx response (2003). Roles from queryRoles go only to that call's
     * callback.
     */
    public List<GameRole> getGameRoles() {
        return gameRoles;
    }

    /**
     * 分页查询礼包卡片列表
     */
    public void queryCardListByPage(int pageNum, int pageSize, UIManagerCallback callback) {
        TGetCardListByPageReq req = new TGetCardListByPageReq();
        req.pageNum = pageNum;
        req.pageSize = pageSize;
        // The command id passed here must match a case in onRequestSuccess, because the response
        // is routed by that id.
        LazyProtocolRequest r = LazyProtocolRequest.Builder.create(2101)
                .setMessageClass(TGetCardListByPageRsp.class)
                .setMessage(req)
                .build();
        // Page 0 counts as a refresh, which stores the result in cardsInfo. Any other page is a
        // load-more that only reaches the callback. For example, page 0 goes to requestRefresh and
        // replaces cardsInfo, while page 2 goes to requestLoadMore and leaves cardsInfo unchanged.
        if (pageNum == 0) {
            requestRefresh(r, callback);
        } else {
            requestLoadMore(r, callback);
        }
    }

    /**
     * 查询游戏区服列表请求
     */
    public void queryGameZones() {
        TQueryGameZoneReq req = new TQueryGameZoneReq();
        req.gameId = 1;
        LazyProtocolRequest r = LazyProtocolRequest.Builder.create(2001)
                .setMessageClass(TQueryGameZoneRsp.class)
                .setMessage(req)
                .build();
        // No callback is passed. The response refills gameZones and updates the database cache.
        requestRefresh(r, null);
    }

    /**
     * 查询用户的角色信息请求
     */
    public void queryRoles(int gameZoneId, UIManagerCallback callback) {
        TQueryRoleReq req = new TQueryRoleReq();
        req.zoneId = gameZoneId;
        req.gameId = 1;

        LazyProtocolRequest r = LazyProtocolRequest.Builder.create(2002)
                .setMessageClass(TQueryRoleRsp.class)
                .setMessage(req)
                .build();
        // The parsed roles are returned through the callback and are not stored on the manager.
        requestRefresh(r, callback);
    }

    /**
     * 一键领取礼包包组
     */
    public void deliverGiftGroup(int groupId, GameZone zone, GameRole role, UIManagerCallback callback) {
        // zone and role must be non-null, because their ids and names are copied into
        // TSelectGameInfo without checks.
        TDeliverGiftGroupReq req = new TDeliverGiftGroupReq();
        req.groupId = groupId;
        TSelectGameInfo selectGameInfo = new TSelectGameInfo();
        selectGameInfo.gameId = 1;
        selectGameInfo.zoneId = zone.id;
        selectGameInfo.zoneName = zone.name;
        selectGameInfo.roleId = role.id;
        selectGameInfo.roleName = role.name;
        selectGameInfo.areaId = role.areaId;
        req.gameInfo = selectGameInfo;

        LazyProtocolRequest r = LazyProtocolRequest.Builder.create(2000)
                .setMessageClass(TDeliverGiftGroupRsp.class)
                .setMessage(req)
                .build();
        requestRefresh(r, callback);
    }

    /**
     * 查询用户所有角色的信息及是否有区服信息
     */
    public void queryRoleEx() {
        TQueryRoleExReq req = new TQueryRoleExReq();
        req.gameId = 1;
        LazyProtocolRequest r = LazyProtocolRequest.Builder.create(2003)
                .setMessageClass(TQueryRoleExRsp.class)
                .setMessage(req)
                .build();
        // No callback is passed. The response sets hasGameZone and may replace gameRoles.
        requestRefresh(r, null);
    }

    @Override
    protected void onRequestSuccess(RequestType requestType, int cmdId, ProtocolRequest request, ProtocolResponse response) {
        // Each case matches a command id used by one query method. Any other id is ignored.
        switch (cmdId) {
            case 2101: {
                // When the response has no data, the callback receives null, and a refresh also
                // sets cardsInfo to null.
                CardsInfo info = null;
                if (response != null && response.getData() != null) {
                    TGetCardListByPageRsp rsp = (TGetCardListByPageRsp) response.getData();

                    if (rsp.cards != null) {
                        RLog.i("GiftManager", "total=" + rsp.total + ",size=" + rsp.cards.length);
                    }
                    info = CardsInfo.fromRsp(rsp);

                }
                if (RequestType.Refresh == requestType) {
                    cardsInfo = info;
                }
                notifyCallback(cmdId, request, info);
            }
            break;
            case 2001: {
                //处理区服列表，本地缓存区服列表信息
                if (response != null && response.getData() != null) {

                    TQueryGameZoneRsp rsp = (TQueryGameZoneRsp) response.getData();

                    List<GameZone> _zones = new ArrayList<>();
                    // Only a non-empty zone list is written to the database. An empty list still
                    // clears the in-memory list below, and getGameZones may then reload the
                    // earlier cached zones from the database.
                    if (rsp.zoneList != null && rsp.zoneList.length > 0) {
                        for (TGameZoneItem item : rsp.zoneList) {
                            GameZone zone = new GameZone();
                            zone.id = item.zoneId;
                            zone.name = item.zoneName;
                            zone.serverName = item.serverName;
                            zone.serverId = item.serverId;
                            _zones.add(zone);
                        }

                        // 缓存区服数据
                        GameZoneCache cache = new GameZoneCache();
                        UserInfo userInfo = LoginManager.getCurrentUserInfo();
                        // A database row needs the ticket's appId as its key, so without a
                        // logged-in ticket the zones are kept only in memory.
                        if (LoginManager.isLogined() && userInfo != null && userInfo.getTicket() != null) {
                            cache.appId = userInfo.getTicket().appId;
                            // Saves a separate copy of the zones rather than the temporary list
                            // itself.
                            cache.gameZoneList = new ArrayList<>(_zones);
                            zoneCache.save(cache);
                        }

                    }

                    if (gameZones != null) {
                        gameZones.clear();
                        gameZones.addAll(_zones);
                    }
                }
                // The callback gets the shared gameZones list, which is left unchanged when the
                // response had no data.
                notifyCallback(cmdId, request, gameZones);
            }
            break;

            case 2002: {
                // Always a list object, empty when there is no data. It is never merged into
                // gameRoles.
                List<GameRole> roles = new ArrayList<>();
                if (response != null && response.getData() != null) {
                    TQueryRoleRsp rsp = (TQueryRoleRsp) response.getData();

                    if (rsp.roleList != null && rsp.roleList.length > 0) {
                        for (TRoleInfo tRoleInfo : rsp.roleList) {
                            GameRole role = new GameRole();
                            role.id = tRoleInfo.roleId;
                            role.name = tRoleInfo.roleName;
                            role.areaId = tRoleInfo.areaId;
                            roles.add(role);
                        }
                    }
                }
                notifyCallback(cmdId, request, roles);
            }
            break;
            case 2003: {
                if (response != null && response.getData() != null) {
                    TQueryRoleExRsp rsp = (TQueryRoleExRsp) response.getData();

                    // Taken from the response whether or not any roles come back.
                    hasGameZone = rsp.hasGameZone;
                    RLog.d("GiftManager", String.format("是否有区服信息:%b", hasGameZone));
                    List<GameRole> _gameRoles = new ArrayList<>();
                    // gameRoles is replaced only by a non-empty role list. An empty list logs a
                    // message and keeps the previous roles.
                    if (rsp.roleList != null && rsp.roleList.length > 0) {
                        for (TRoleInfo tRoleInfo : rsp.roleList) {
                            GameRole role = new GameRole();
                            role.id = tRoleInfo.roleId;
                            role.name = tRoleInfo.roleName;
                            role.areaId = tRoleInfo.areaId;
                            role.zoneName = tRoleInfo.zoneName;
                            _gameRoles.add(role);
                        }

                        if (gameRoles != null) {
                            gameRoles.clear();
                            gameRoles.addAll(_gameRoles);
                        }


                    } else {
                        RLog.i("GiftManager", "查询用户的角色信息请求---no role list");
                    }
                } else {
                    // No data is treated as no zone info. gameRoles is left as it was, and no
                    // callback is made for 2003.
                    hasGameZone = false;
                }
            }
            break;
            case 2000: {
                if (response != null && response.getData() != null) {
                    TDeliverGiftGroupRsp rsp = (TDeliverGiftGroupRsp) response.getData();
                    RLog.d("GiftManager", "giftId=" + rsp.giftId);
                    // Result code 0 plus the gift id on success with data. Without data, -1 is
                    // sent instead.
                    notifyCallback(cmdId, request, 0, rsp.giftId);
                } else {
                    notifyCallback(cmdId, request, -1);
                }
            }
            break;
        }
    }

    @Override
    protected void onRequestFailure(RequestType requestType, int cmdId, ProtocolRequest request, ProtocolResponse response) {
        // Every failed command is logged and forwarded with the response's code and message. Only
        // 2003 also resets state, and cached cards, zones and roles are kept.
        RLog.i("GiftManager", String.format("onRequestFailed,cmd=%d,resultCode=%d,resultMsg=%s", cmdId, response.getCode(), response.getMessage()));
        notifyFailure(request, response.getCode(), response.getMessage());
        if (cmdId == 2003) {
            hasGameZone = false;
        }
    }
}
