package com.tencent.mtgp.info;

import com.tencent.aurora.proto.launcher_proto.TCardBaseInfo;
import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;
import com.tencent.mtgp.gift.data.BaseCard;

public class InfoCard extends BaseCard {

    public InfoCard() {

    }

    /**
     * extInfo must not be null. When baseInfo is null, link stays unset but shareIconUrl is
     * still copied from extra2.
     */
    public static InfoCard fromExtInfo(TCardExtInfo extInfo) {
        InfoCard card = new InfoCard(extInfo.baseInfo);
        if (extInfo.baseInfo != null) {
            // Type 2 takes its link from extra1, and type 3 takes it from jumpUrl.
            if (extInfo.baseInfo.cardType == 2) {
                card.link = extInfo.extra1;
            } else if (extInfo.baseInfo.cardType == 3) {
                card.link = extInfo.baseInfo.jumpUrl;
            }
        }
        card.shareIconUrl = extInfo.extra2;
        return card;
    }

    public InfoCard(TCardBaseInfo baseInfo) {
        super(baseInfo);
    }


    @Override
    public int getItemViewType() {
        // cardType 2 maps to 2. cardType 3 maps to 5 for order 1 and to 4 for order 2. Every other
        // case falls back to 2.
        if (this.cardType == 2) {
            return 2;
        } else if (this.cardType == 3) {
            if (this.order == 1) {
                return 5;
            } else if (this.order == 2) {
                return 4;
            }
        }
        return 2;
    }
}
