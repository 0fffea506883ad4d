package com.tencent.mtgp.app.base.manager;

/**
 * Manager发出的请求的回调。
 */
public interface IManagerCallback<RESULT> {
    /**
     * 数据返回时，请使用此回调方法。
     */
    void dispatchResult(int requestId, RequestType type, RESULT result, Object... args);

    /**
     * 错误消息返回时，请使用此回调方法。
     */
    void dispatchResultWithMessage(int requestId, RequestType type, int resultMsgCode, String resultMsg, Object... args);
}
