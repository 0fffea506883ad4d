package com.tencent.mtgp.network.dependence;

/**
 * Receives one report per finished request, except when its result code is -1.
 */
public interface IPrototolReporter {
    /**
     * 上报请求
     *
     * @param resultCode  返回结果
     * @param cmdId       命令号
     * @param cost        耗时统计
     * @param reqSize     请求包大小
     * @param respSize    返回包大小
     * @param extra       附加信息
     */
    void report(int resultCode, String cmdId, long cost, final long reqSize,
            final long respSize, String extra);
}
