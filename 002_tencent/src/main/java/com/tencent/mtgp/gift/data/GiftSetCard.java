/*
 * Card for a gift group that has a name. It is built the same way as GiftCard, with cardType
 * forced to 1 and link cleared, but it reports view type 3 instead of GiftCard's 1.
 */
package com.tencent.mtgp.gift.data;

import com.tencent.aurora.proto.launcher_proto.TCardBaseInfo;
import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;

public class GiftSetCard extends BaseCard {
    public GiftGroup group;

    public static GiftSetCard fromExtInfo(TCardExtInfo extInfo) {
        GiftSetCard card = new GiftSetCard(extInfo.baseInfo);
        card.group = GiftGroup.fromInfo(extInfo.giftGroupInfo);
        card.link = "";
        card.cardType = 1;
        return card;
    }

    public GiftSetCard(TCardBaseInfo info) {
        super(info);
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
