package com.tencent.mtgp.info;

import com.tencent.aurora.proto.launcher_proto.TCardBaseInfo;
import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;
import com.tencent.mtgp.gift.data.BaseCard;

public class VideoCard extends BaseCard {

    public String videoDuration;

    /**
     * extInfo must not be null. extra1 becomes the link, extra2 the shareIconUrl and extra3 the
     * video duration text.
     */
    public static VideoCard fromExtInfo(TCardExtInfo extInfo) {
        VideoCard card = new VideoCard(extInfo.baseInfo);
        card.link = extInfo.extra1;
        card.videoDuration = extInfo.extra3;
        card.shareIconUrl = extInfo.extra2;
        return card;
    }
    public VideoCard() {

    }

    public VideoCard(TCardBaseInfo baseInfo) {
        super(baseInfo);
    }

    @Override
    public int getItemViewType() {
        // Always 6, whatever the card's type or order.
        return 6;
    }
}
