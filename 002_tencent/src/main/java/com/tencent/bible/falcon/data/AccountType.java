/*
 * Lists the account kinds, each with a fixed integer code that getValue returns.
 */
package com.tencent.bible.falcon.data;

/**
 * 用户类型
 */
public enum AccountType {

    QQ(0),
    WEIXIN(1),
    TOURIST(3);

    private int value;

    AccountType(int value){
        this.value = value;
    }
    public int getValue(){
        return value;
    }
}
