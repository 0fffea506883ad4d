package com.tencent.bible.falcon.protocol;

public interface OnDataSendListener {

    void onDataSendText(long seq, int method, String strCmd);

    void onDataSend(long seq, int method, Object  byteCmd);

}
