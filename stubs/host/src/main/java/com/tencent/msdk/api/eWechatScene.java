// Stand-in for the maker's sign-in SDK (MSDK) WeChat share target: 0 a chat, 1 the timeline.
package com.tencent.msdk.api;

public enum eWechatScene {
    WechatScene_Session(0), WechatScene_Timeline(1);

    private final int value;

    eWechatScene(int value) {
        this.value = value;
    }

    public static eWechatScene getEnum(int value) {
        for (eWechatScene s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return WechatScene_Session;
    }
}
