// Launcher server stand-in: answers the plug-in's business commands from the data file.
package stub.launcher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.launcher_proto.LauncherArticle;
import com.tencent.aurora.proto.launcher_proto.TBodyLoginBy3rdAccountReq;
import com.tencent.aurora.proto.launcher_proto.TBodyLoginBy3rdAccountRsp;
import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageReq;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageRsp;
import com.tencent.aurora.proto.launcher_proto.TGetCardReddotReq;
import com.tencent.aurora.proto.launcher_proto.TGetCardReddotRsp;
import com.tencent.aurora.proto.launcher_proto.CardReddot;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailReq;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetAndSwitchRsp;
import com.tencent.aurora.proto.launcher_proto.TGiftGroupInfo;
import com.tencent.aurora.proto.launcher_proto.TGiftPackageInfo;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotBatchReq;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotBatchRsp;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotReqItem;
import com.tencent.aurora.proto.launcher_proto.TGetWidgetReddotRspItem;
import com.tencent.aurora.proto.launcher_proto.THideCardReq;
import com.tencent.aurora.proto.launcher_proto.THideCardRsp;
import com.tencent.aurora.proto.launcher_proto.TOpenQQLoginInfo;
import com.tencent.aurora.proto.launcher_proto.TWeChatLoginInfo;
import com.tencent.aurora.proto.tgpmobile_proto.OssReportInfo;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupReq;
import com.tencent.aurora.proto.tgpmobile_proto.TDeliverGiftGroupRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TGameZoneItem;
import com.tencent.aurora.proto.tgpmobile_proto.TOssReportLogicReq;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryGameZoneRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleExRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleReq;
import com.tencent.aurora.proto.tgpmobile_proto.TQueryRoleRsp;
import com.tencent.aurora.proto.tgpmobile_proto.TRoleInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Set;

/**
 * One answer per business command: a result code (0 = ok), an error text, and the reply body message.
 * State kept while running: hidden cards, gifts delivered per role, reports received.
 */
public final class Business {

    /** The answer of one command. */
    public static final class Answer {
        public final int code;
        public final String error;
        public final MessageNano body;

        Answer(int code, String error, MessageNano body) {
            this.code = code;
            this.error = error;
            this.body = body;
        }
    }

    private final JsonObject data;
    private final Set<Integer> hiddenCards = new HashSet<Integer>();
    /** "packageId/roleId" per package given, and the packages given to any role (shown as received in the list). */
    private final Set<String> delivered = new HashSet<String>();
    private final Set<Integer> deliveredPackages = new HashSet<Integer>();
    private final List<String> reports = new ArrayList<String>();
    private final ConcurrentHashMap<Integer, Integer> asked = new ConcurrentHashMap<Integer, Integer>();
    private volatile boolean refuseReports;

    Business(JsonObject data) {
        this.data = data;
    }

    /** Behaviour report entries received so far (cmd 1301). */
    public synchronized int reportCount() {
        return reports.size();
    }

    /** The sub-event ids of the behaviour report entries received so far, oldest first. */
    public synchronized List<String> reported() {
        return new ArrayList<String>(reports);
    }

    /** How many times this command was asked so far. */
    public int asked(int cmd) {
        Integer n = asked.get(cmd);
        return n != null ? n : 0;
    }

    /** While set, cmd 1301 is answered with an error and its entries are not counted (a report that fails). */
    public void refuseReports(boolean refuse) {
        refuseReports = refuse;
    }

    public synchronized Answer answer(int cmd, byte[] body) throws Exception {
        asked.merge(cmd, 1, Integer::sum);
        switch (cmd) {
            case 107:
                return login(MessageNano.mergeFrom(new TBodyLoginBy3rdAccountReq(), body));
            case 1301:
                if (refuseReports) {
                    return new Answer(-1, "reports refused", null);
                }
                TOssReportLogicReq report = MessageNano.mergeFrom(new TOssReportLogicReq(), body);
                for (OssReportInfo info : report.reportInfos != null ? report.reportInfos : new OssReportInfo[0]) {
                    reports.add(info.subEventId);
                }
                return ok(null);
            case 1803:
                return article(MessageNano.mergeFrom(new TGetLauncherArticleDetailReq(), body).articleId);
            case 2000:
                return deliver(MessageNano.mergeFrom(new TDeliverGiftGroupReq(), body));
            case 2001: {
                TQueryGameZoneRsp rsp = new TQueryGameZoneRsp();
                rsp.zoneList = array(TGameZoneItem.class, data.getAsJsonArray("zones"));
                return ok(rsp);
            }
            case 2002: {
                TQueryRoleRsp rsp = new TQueryRoleRsp();
                rsp.roleList = rolesOf(MessageNano.mergeFrom(new TQueryRoleReq(), body).zoneId);
                return ok(rsp);
            }
            case 2003: {
                TQueryRoleExRsp rsp = new TQueryRoleExRsp();
                JsonArray zones = data.getAsJsonArray("zones");
                rsp.hasGameZone = zones != null && zones.size() > 0;
                List<TRoleInfo> all = new ArrayList<TRoleInfo>();
                for (java.util.Map.Entry<String, JsonElement> e : data.getAsJsonObject("roles").entrySet()) {
                    all.addAll(Arrays.asList(array(TRoleInfo.class, e.getValue().getAsJsonArray())));
                }
                rsp.roleList = all.toArray(new TRoleInfo[0]);
                return ok(rsp);
            }
            case 2101:
                return cardPage(MessageNano.mergeFrom(new TGetCardListByPageReq(), body));
            case 2102: {
                // latestCardTime carries the newest card timestamp the client has seen; result > 0 with the dot image shows the dot
                int seen = MessageNano.mergeFrom(new TGetCardReddotReq(), body).latestCardTime;
                int fresh = 0;
                for (TCardExtInfo c : visibleCards()) {
                    if (c.baseInfo != null && c.baseInfo.timestamp > seen) {
                        fresh++;
                    }
                }
                TGetCardReddotRsp rsp = new TGetCardReddotRsp();
                rsp.result = fresh;
                rsp.count = fresh;
                rsp.reddot = ProtoJson.make(CardReddot.class, data.getAsJsonObject("cardReddot"));
                rsp.reddot.count = fresh;
                rsp.reddot.text = fresh > 0 ? String.valueOf(fresh) : "";
                return ok(rsp);
            }
            case 2103:
                hiddenCards.add(MessageNano.mergeFrom(new THideCardReq(), body).cardId);
                return ok(new THideCardRsp());
            case 2500:
                return ok(ProtoJson.make(TGetWidgetAndSwitchRsp.class, data.getAsJsonObject("widgetList")));
            case 2501:
                return widgetDots(MessageNano.mergeFrom(new TGetWidgetReddotBatchReq(), body));
            default:
                return new Answer(-1, "unknown cmd " + cmd, null);
        }
    }

    private static Answer ok(MessageNano body) {
        return new Answer(0, "", body);
    }

    private static <T extends MessageNano> T[] array(Class<T> cls, JsonArray a) {
        @SuppressWarnings("unchecked")
        T[] out = (T[]) java.lang.reflect.Array.newInstance(cls, a == null ? 0 : a.size());
        for (int i = 0; i < out.length; i++) {
            out[i] = ProtoJson.make(cls, a.get(i).getAsJsonObject());
        }
        return out;
    }

    /**
     * accountType names the ticket the client keeps: the account type of the ticket sent (1 QQ, 2 WeChat) for a user of
     * the data. An empty or unknown openId, or a user the data marks "refused", gets accountType 0 and no session: the
     * client keeps no ticket (-97, login failure).
     */
    private Answer login(TBodyLoginBy3rdAccountReq req) throws Exception {
        if (req.thirdLoginInfo == null || req.thirdLoginInfo.loginData == null) {
            return new Answer(1, "no login data", null);
        }
        int type = req.thirdLoginInfo.accountType;
        byte[] openId = type == 1
                ? MessageNano.mergeFrom(new TOpenQQLoginInfo(), req.thirdLoginInfo.loginData).openId
                : MessageNano.mergeFrom(new TWeChatLoginInfo(), req.thirdLoginInfo.loginData).openId;
        String id = openId == null ? "" : new String(openId, StandardCharsets.UTF_8);
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            if (!id.isEmpty() && id.equals(user.get("openId").getAsString())) {
                if (user.has("refused") && user.get("refused").getAsBoolean()) {
                    break;
                }
                TBodyLoginBy3rdAccountRsp rsp = ProtoJson.make(TBodyLoginBy3rdAccountRsp.class, user.getAsJsonObject("login"));
                rsp.accountType = type;
                return ok(rsp);
            }
        }
        return ok(new TBodyLoginBy3rdAccountRsp());
    }

    private Answer article(int articleId) {
        for (JsonElement a : data.getAsJsonArray("articles")) {
            if (a.getAsJsonObject().get("articleId").getAsInt() == articleId) {
                TGetLauncherArticleDetailRsp rsp = new TGetLauncherArticleDetailRsp();
                rsp.article = ProtoJson.make(LauncherArticle.class, a.getAsJsonObject());
                return ok(rsp);
            }
        }
        return new Answer(404, "article " + articleId + " not found", null);
    }

    /**
     * A card's gift group gives its packages to a role one at a time, in order; the reply's giftId is the package id
     * (the client marks that package received). Codes are the client's: 20706 no such role in the zone (zone 0: any
     * zone), 20705 every package already received, 20703 no such group.
     */
    private Answer deliver(TDeliverGiftGroupReq req) {
        if (req.gameInfo == null || !hasRole(req.gameInfo.zoneId, req.gameInfo.roleId)) {
            return new Answer(20706, "no such role in the zone", null);
        }
        for (TCardExtInfo c : array(TCardExtInfo.class, data.getAsJsonArray("cards"))) {
            TGiftGroupInfo group = c.giftGroupInfo;
            if (group != null && group.groupId == req.groupId) {
                for (TGiftPackageInfo p : group.packages) {
                    if (delivered.add(p.packageId + "/" + req.gameInfo.roleId)) {
                        deliveredPackages.add(p.packageId);
                        TDeliverGiftGroupRsp rsp = new TDeliverGiftGroupRsp();
                        rsp.giftId = p.packageId;
                        return ok(rsp);
                    }
                }
                return new Answer(20705, "gift already received", null);
            }
        }
        return new Answer(20703, "gift group " + req.groupId + " not found", null);
    }

    private boolean hasRole(int zoneId, String roleId) {
        for (java.util.Map.Entry<String, JsonElement> e : data.getAsJsonObject("roles").entrySet()) {
            if (zoneId == 0 || e.getKey().equals(String.valueOf(zoneId))) {
                for (TRoleInfo r : array(TRoleInfo.class, e.getValue().getAsJsonArray())) {
                    if (r.roleId.equals(roleId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private TRoleInfo[] rolesOf(int zoneId) {
        return array(TRoleInfo.class, data.getAsJsonObject("roles").getAsJsonArray(String.valueOf(zoneId)));
    }

    /** Cards not hidden; a given package has count 1 and a group whose packages are all given has status 1 (received). */
    private List<TCardExtInfo> visibleCards() {
        List<TCardExtInfo> out = new ArrayList<TCardExtInfo>();
        for (TCardExtInfo c : array(TCardExtInfo.class, data.getAsJsonArray("cards"))) {
            if (c.baseInfo == null || !hiddenCards.contains(c.baseInfo.cardId)) {
                out.add(c);
            }
            if (c.giftGroupInfo != null) {
                int given = 0;
                for (TGiftPackageInfo p : c.giftGroupInfo.packages) {
                    p.count = deliveredPackages.contains(p.packageId) ? 1 : 0;
                    given += p.count;
                }
                c.giftGroupInfo.status = given == c.giftGroupInfo.packages.length ? 1 : 0;
            }
        }
        return out;
    }

    /** pageNum is a page index; total is what the client sends as the next pageNum: the next index, -1 after the last page. */
    private Answer cardPage(TGetCardListByPageReq req) {
        List<TCardExtInfo> cards = visibleCards();
        int size = req.pageSize > 0 ? req.pageSize : 10;
        int page = Math.max(0, req.pageNum);
        int from = Math.min(cards.size(), page * size);
        int to = Math.min(cards.size(), from + size);
        TGetCardListByPageRsp rsp = new TGetCardListByPageRsp();
        rsp.cards = cards.subList(from, to).toArray(new TCardExtInfo[0]);
        rsp.total = to < cards.size() ? page + 1 : -1;
        return ok(rsp);
    }

    /** A widget has a dot when its count in the data is above the count the client last saw. */
    private Answer widgetDots(TGetWidgetReddotBatchReq req) {
        List<TGetWidgetReddotRspItem> items = new ArrayList<TGetWidgetReddotRspItem>();
        JsonObject dots = data.getAsJsonObject("widgetReddots");
        for (TGetWidgetReddotReqItem asked : req.items) {
            JsonObject dot = asked == null ? null : dots.getAsJsonObject(String.valueOf(asked.widgetId));
            if (dot != null) {
                TGetWidgetReddotRspItem item = ProtoJson.make(TGetWidgetReddotRspItem.class, dot);
                item.widgetId = asked.widgetId;
                item.hasReddot = item.reddotCount > asked.reddotCount;
                items.add(item);
            }
        }
        TGetWidgetReddotBatchRsp rsp = new TGetWidgetReddotBatchRsp();
        rsp.items = items.toArray(new TGetWidgetReddotRspItem[0]);
        return ok(rsp);
    }
}
