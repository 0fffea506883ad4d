/*
 * Base data for a launcher card. The TCardBaseInfo constructor copies the server's base fields,
 * then looks the card id up in CardInfoCache's memory map. A card already loaded or updated there
 * comes back with cached set and its stored read flag. A null info leaves every field at its
 * default.
 */
package com.tencent.mtgp.gift.data;

import com.tencent.aurora.proto.launcher_proto.TCardBaseInfo;
import com.tencent.mtgp.base.DataBean;

public abstract class BaseCard extends DataBean {
    public int cardId;
    public int cardType;
    public int order;
    public int flags;

    ////////// base field
    public boolean cached;
    public boolean read;

    ///////// card field
    public String title;    // 标题
    public String link;     // 链接
    public String summary;  // 描述
    public int status;      // 标识
    public long timestamp;  // 时间
    public String imageUrl; // 图标
    public String shareIconUrl;

    public BaseCard() {
    }

    public BaseCard(TCardBaseInfo info) {
        if (null != info) {
            cardId = info.cardId;
            cardType = info.cardType;
            order = info.sortWeight;
            flags = info.cardStyle;
            title = info.title;
            summary = info.subtitle;
            imageUrl = info.imageUrl;
            timestamp = info.timestamp;
            status = info.extFlags;

            // Only the in-memory map is checked, not the database, so the flags reflect entries
            // that getCache or update have already put there.
            CardInfoCache cache = CardInfoCache.getMemoryCache(cardId);
            if (null != cache) {
                cached = true;
                read = cache.hasRead;
            }
        }
    }
}
