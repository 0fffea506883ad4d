package com.tencent.mtgp;

import com.tencent.aurora.proto.launcher_proto.TCardBaseInfo;
import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageRsp;
import com.tencent.aurora.proto.launcher_proto.TGiftGroupInfo;
import com.tencent.aurora.proto.launcher_proto.TGiftPackageInfo;
import com.tencent.aurora.proto.launcher_proto.TItemInfo;

/** Card messages as the server sends them. */
final class Cards {
    private Cards() {
    }

    static TGetCardListByPageRsp page(int total, TCardExtInfo... cards) {
        TGetCardListByPageRsp rsp = new TGetCardListByPageRsp();
        rsp.cards = cards;
        rsp.total = total;
        return rsp;
    }

    static TCardExtInfo card(int id, int type, int sortWeight) {
        TCardExtInfo c = new TCardExtInfo();
        c.baseInfo = new TCardBaseInfo();
        c.baseInfo.cardId = id;
        c.baseInfo.cardType = type;
        c.baseInfo.sortWeight = sortWeight;
        c.baseInfo.title = "card " + id;
        c.baseInfo.timestamp = 1000 + id;
        return c;
    }

    /** A gift card (type 1); a group name makes it a gift set. */
    static TCardExtInfo gift(int id, int groupId, String groupName) {
        TCardExtInfo c = card(id, 1, 0);
        TItemInfo item = new TItemInfo();
        item.itemName = "金币";
        item.count = 100;
        TGiftPackageInfo pkg = new TGiftPackageInfo();
        pkg.packageId = groupId * 10;
        pkg.items = new TItemInfo[]{item};
        c.giftGroupInfo = new TGiftGroupInfo();
        c.giftGroupInfo.groupId = groupId;
        c.giftGroupInfo.groupName = groupName;
        c.giftGroupInfo.groupType = 1;
        c.giftGroupInfo.packages = new TGiftPackageInfo[]{pkg};
        return c;
    }
}
