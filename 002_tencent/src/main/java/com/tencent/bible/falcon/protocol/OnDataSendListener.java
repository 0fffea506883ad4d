/*
 * Callback for send results, reporting a uid with either an error or a result.
 */
package com.tencent.bible.falcon.protocol;

public interface OnDataSendListener {

    void onDataSendText(long uid, int errorCode, String errorText);

    void onDataSend(long uid, int resultCode, Object  response);

}
