package com.tencent.mtgp.app.base.manager;

/**
 * 协议请求类型（更新、刷新、加载更多、删除、新建）。
 */
public enum RequestType {

    /**
     * 创建类型的请求
     */
    Add,

    /**
     * 删除类型的请求
     */
    Delete,

    /**
     * 更新类型的请求、本地数据的修改
     */
    Update,

    /**
     * 刷新当前数据列表
     */
    Refresh,

    /**
     * 在某数据的基础上加载更多
     */
    LoadMore;
}
