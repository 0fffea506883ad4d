// Stand-in for the maker's sign-in SDK (MSDK) QQ share target: 1 QZone, 2 a chat.
package com.tencent.msdk.api;

public enum eQQScene {
    QQScene_None(0), QQScene_QZone(1), QQScene_Session(2);

    private final int value;

    eQQScene(int value) {
        this.value = value;
    }

    public static eQQScene getEnum(int value) {
        for (eQQScene s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return QQScene_None;
    }
}
