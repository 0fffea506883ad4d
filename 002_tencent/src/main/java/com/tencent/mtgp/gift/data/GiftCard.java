package com.tencent.mtgp.gift.data;

import com.tencent.aurora.proto.launcher_proto.TCardBaseInfo;
import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;

public class GiftCard extends BaseCard {
    public GiftGroup group;

    /**
     * cardType is forced to 1 and link cleared, whatever baseInfo held. CardsInfo picks this
     * class when the group name is empty.
     */
    public static GiftCard fromExtInfo(TCardExtInfo extInfo) {
        GiftCard card = new GiftCard(extInfo.baseInfo);
        card.group = GiftGroup.fromInfo(extInfo.giftGroupInfo);
        card.link = "";
        card.cardType = 1;
        return card;
    }

    public GiftCard(TCardBaseInfo info) {
        super(info);
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
