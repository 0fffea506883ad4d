/*
 * Builds an article-list card from a launcher protobuf record, copying each content entry's title,
 * url, image and publish time into a plain Article. It tags the card with card type 6 and view
 * type 7, the same view type that ArticleGroupCardView reports.
 */
package com.tencent.mtgp.list;

import com.tencent.aurora.proto.launcher_proto.TCardExtInfo;
import com.tencent.aurora.proto.launcher_proto.TCardSingleContentInfo;
import com.tencent.mtgp.gift.data.BaseCard;

import java.util.ArrayList;
import java.util.List;

public class ArticleGroupCard extends BaseCard {

    public List<Article> articles;

    public static ArticleGroupCard fromExtInfo(TCardExtInfo extInfo){
        ArticleGroupCard card = new ArticleGroupCard();
        card.cardType = 6;
        // A null extInfo or an empty contentInfos leaves articles null, so callers test
        // hasArticles rather than the list itself.
        if (extInfo != null && extInfo.contentInfos.length > 0){
            card.articles = new ArrayList<>();
            for (TCardSingleContentInfo contentInfo : extInfo.contentInfos){
                Article article = new Article(contentInfo.title,contentInfo.url,contentInfo.imageUrl,contentInfo.publishTime);
                card.articles.add(article);
            }
        }
        return card;
    }

    public static class Article {
        public String title;
        public String url;
        public String imageUrl;
        /**
         * The view multiplies this by 1000 before formatting it.
         */
        public long publishTime;

        public Article(String title, String url, String imageUrl, long publishTime) {
            this.title = title;
            this.url = url;
            this.imageUrl = imageUrl;
            this.publishTime = publishTime;
        }
    }

    @Override
    public int getViewType() {
        return 7;
    }

    public boolean hasArticles(){
        return articles != null && articles.size() >0;
    }
}
