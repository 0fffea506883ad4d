package com.tencent.mtgp.app.base.manager;

/**
 * manager回调的请求者，用于判断回调结果是否需要丢弃。
 */
public interface UIRequester {
    /**
     * 返回true表示请求者已失效，回调结果将被丢弃
     */
    boolean isHostFinished();
}
