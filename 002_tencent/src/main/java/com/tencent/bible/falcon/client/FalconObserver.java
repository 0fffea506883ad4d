/*
 * Turns Falcon event Messages from an Observable into typed callbacks chosen by msg.what.
 */
package com.tencent.bible.falcon.client;

import android.os.Message;

import com.tencent.bible.falcon.data.Const;

import java.util.Observable;
import java.util.Observer;

/**
 * 可观察者
 */
public abstract class FalconObserver implements Const.Event, Observer {
    /**
     * 有消息事件
     */
    public abstract void onEvent();

    /**
     * 有长整型数据类型的消息事件
     */
    public abstract void onLongEvent(long extra);

    /**
     * 有字符串类型的消息事件
     */
    public abstract void onStringEvent(String extra);

    @Override
    public void update(final Observable observable, final Object data) {
        if (data == null || !(data instanceof Message)) return;
        final Message msg = (Message) data;
        // Sets the class loader before any read so the Bundle can unparcel using this observer's
        // classes.
        if (msg.peekData() != null) msg.peekData().setClassLoader(this.getClass().getClassLoader());
        // Example: type 10 with event.extra 42 calls onLongEvent(42), and with no Bundle it passes
        // 0. Type 13 passes an empty string when there is no Bundle. Other types are ignored.
        switch (msg.what) {
            case 10:
                onLongEvent(msg.peekData() == null ? 0 : msg.peekData().getLong("event.extra"));
                break;
            case 13:
                onStringEvent(msg.peekData() == null ? "" : msg.peekData().getString("event.extra"));
                break;
            case 14:
                onEvent();
                break;
            default:
                break;
        }
    }
}
