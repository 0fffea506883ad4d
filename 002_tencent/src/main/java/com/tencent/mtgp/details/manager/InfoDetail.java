/*
 * Holds one article both for display and as a row in the local database. The annotated fields are
 * the stored columns. The response constructor copies a fetched article into those fields and
 * builds an ordered list of display items: a title item first, then text and image blocks in the
 * order the response lists them. The id comes from the article id, so a stored row can later be
 * found by that same article id.
 */
package com.tencent.mtgp.details.manager;

import com.tencent.aurora.proto.launcher_proto.LauncherArticleBlock;
import com.tencent.aurora.proto.launcher_proto.TGetLauncherArticleDetailRsp;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(version = 0x2)
public class InfoDetail {

    /**
     * The id is assigned here rather than generated, so it must be set before a save; the response
     * constructor copies the article id into it.
     */
    @Id(strategy=Id.ASSIGN)
    public int id;

    @Column
    public String title;

    @Column
    public int platType;

    @Column
    public String source;

    @Column
    public String authorName;

    @Column
    public long gameId;

    @Column
    public String html;

    @Column
    public String shareIcon;

    @Column
    public String shareUrl;

    /**
     * Starts as an empty list so the constructor can append without a null check; it holds both
     * plain items and a title item, since both share the DetailItem type.
     */
    @Column
    public List<DetailItem> detailItems = new ArrayList<>();

    public InfoDetail() {

    }

    /**
     * With a null response or null article the object stays empty and has no items. Blocks whose
     * type is neither text nor image are dropped. For example, blocks of types 1, 0 and 2 give the
     * list title, text, image, because the type 0 block adds nothing.
     */
    public InfoDetail(TGetLauncherArticleDetailRsp rsp) {
        if (rsp != null && rsp.article != null) {
            this.id = rsp.article.articleId;
            this.title = rsp.article.title;
            this.platType = rsp.article.platType;
            this.source = rsp.article.source;
            this.authorName = rsp.article.authorName;
            this.gameId = rsp.article.gameId;
            this.html = rsp.article.html;
            this.shareUrl = rsp.article.shareUrl;
            this.shareIcon = rsp.article.shareIcon;
            DetailTitleItem titleItem = new DetailTitleItem();
            titleItem.title = title;
            titleItem.author = authorName;
            titleItem.publishTime = rsp.article.publishTime;
            detailItems.add(titleItem);
            if (rsp.article.blocks != null) {
                for (int i = 0; i < rsp.article.blocks.length; i++) {
                    LauncherArticleBlock block = rsp.article.blocks[i];
                    DetailItem detailItem = new DetailItem();
                    detailItem.type = block.type;
                    switch (block.type) {
                        case DetailItem.ITEM_TYPE_TEXT:
                            detailItem.content = block.content;
                            detailItems.add(detailItem);
                            break;
                        case DetailItem.ITEM_TYPE_IMAGE:
                            // the image URL
                            detailItem.content = block.content;
                            detailItems.add(detailItem);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "InfoDetail{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", platType=" + platType +
                ", source='" + source + '\'' +
                ", authorName='" + authorName + '\'' +
                ", gameId=" + gameId +
                ", html='" + html + '\'' +
                ", detailItems=" + detailItems +
                '}';
    }

    /**
     * The constructor fixes this item's type to the title value, so code that switches on type
     * treats it as the heading.
     */
    public static class DetailTitleItem extends DetailItem {

        public String title;

        public String author;

        public long publishTime;

        public DetailTitleItem() {
            this.type = ITEM_TYPE_TITLE;
        }

    }

    public static class DetailItem implements Serializable{

        /**
         * These values are compared directly with each block's type in the response constructor's
         * switch.
         */
        public static final int ITEM_TYPE_TITLE = 0;
        public static final int ITEM_TYPE_TEXT = 1;
        public static final int ITEM_TYPE_IMAGE = 2;

        public int type;

        public String content;

        @Override
        public String toString() {
            return "DetailItem{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
