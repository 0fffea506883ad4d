/*
 * Base class for cached entities; its int __order__ column is ProtocolCacheManager's default sort
 * key.
 */
package com.tencent.mtgp.cache.db;

import com.tencent.bible.db.annotation.Column;

/**
 *  __order__字段可以用于提供按查询时的顺序排序
 *
 */
public class OrderEntity {
    public static final String COLUMN_ORDER = "__order__";

    /**
     * 用于表示数据排序的字段
     */
    @Column(name = COLUMN_ORDER)
    public int __order__;
}
