/*
 * Converts a paged card-list response into a CardsInfo by mapping each TCardExtInfo to a card
 * class chosen by baseInfo.cardType, and drops entries it cannot map. A gift entry with group info
 * becomes a GiftSetCard when the group has a name and a GiftCard otherwise. pageCount counts only
 * the cards kept, so it can be smaller than rsp.cards.length.
 */
package com.tencent.mtgp.gift.data;

import android.text.TextUtils;

import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;
import com.tencent.aurora.proto.launcher_proto.TGetCardListByPageRsp;
import com.tencent.bible.utils.log.RLog;
import com.tencent.mtgp.info.InfoCard;
import com.tencent.mtgp.info.VideoCard;

import java.util.ArrayList;
import java.util.List;

// 后台返回的一类的卡片信息
public class CardsInfo {
    public int result;
    public int total;
    public List<BaseCard> cards;
    public int pageCount;    // 卡片数, 滚动条按它分段

    private CardsInfo() {
    }

    public static CardsInfo fromRsp(TGetCardListByPageRsp rsp) {
        CardsInfo cardsInfo = new CardsInfo();
        cardsInfo.result = rsp.result;
        cardsInfo.total = rsp.total;
        cardsInfo.cards = new ArrayList<>();
        if (null != rsp.cards && rsp.cards.length > 0) {
            for (TCardExtInfo cardExtInfo : rsp.cards) {
                // An entry without base info has no type to switch on and is dropped without a
                // log.
                if (null == cardExtInfo.baseInfo) {
                    continue;
                }
                if (cardExtInfo.baseInfo.cardType == 1) {
                    // 礼包卡片
                    if (null != cardExtInfo.giftGroupInfo) {
                        if(TextUtils.isEmpty(cardExtInfo.giftGroupInfo.groupName)){
                            cardsInfo.cards.add(GiftCard.fromExtInfo(cardExtInfo));
                        }else {
                            cardsInfo.cards.add(GiftSetCard.fromExtInfo(cardExtInfo));
                        }
                    } else {
                        // A gift entry without group info is logged and dropped instead of being
                        // built with an empty group.
                        RLog.w("CardsInfo", "cardExtInfo.giftGroupInfo = null,cardId=" + cardExtInfo.baseInfo.cardId);
                    }
                } else if (cardExtInfo.baseInfo.cardType == 2) {
                    // 资讯卡片
                    cardsInfo.cards.add(InfoCard.fromExtInfo(cardExtInfo));
                } else if(cardExtInfo.baseInfo.cardType == 3){
                    // A type 3 entry is kept, as an InfoCard, only when sortWeight is 1 or 2; any
                    // other weight drops it without a log.
                    if(cardExtInfo.baseInfo.sortWeight==1||cardExtInfo.baseInfo.sortWeight==2){
                        cardsInfo.cards.add(InfoCard.fromExtInfo(cardExtInfo));
                    }
                } else if (cardExtInfo.baseInfo.cardType == 4) {
                    // 视频卡片
                    cardsInfo.cards.add(VideoCard.fromExtInfo(cardExtInfo));
                } else {
                    // An unknown type, for example cardType 5, is logged as an error and dropped.
                    RLog.e("CardsInfo", "error type id="
                            + cardExtInfo.baseInfo.cardId
                            + ",type=" + cardExtInfo.baseInfo.cardType);
                }
            }
        }
        // Example: five entries, one without base info and one of type 3 with sortWeight 4, give
        // pageCount 3.
        cardsInfo.pageCount = cardsInfo.cards.size();
        return cardsInfo;
    }
}
