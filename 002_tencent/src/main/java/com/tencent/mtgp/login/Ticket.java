/*
 * Holds one third-party account identity: ids, tokens, expiry and account type. Its fields are
 * marked @Column for the database layer, and the class is passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the seven fields in one shared order
 * with appId last, and CREATOR rebuilds instances from that. The ACCOUNT_TYPE constants are what
 * isQQAccount and isWeiXinAccount compare accountType against.
 */
package com.tencent.mtgp.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.amc.annotation.ModuleApi;
import com.tencent.bible.db.annotation.Column;

/**
 * 帐号标识
 */

@ModuleApi
public class Ticket implements Parcelable {

    /**
     * QQ帐号
     *
     */
    @ModuleApi
    public static final int ACCOUNT_TYPE_QQ = 1;
    /**
     * 微信帐号
     *
     */
    @ModuleApi
    public static final int ACCOUNT_TYPE_WEIXIN = 2;
    /**
     * 微博帐号
     *
     */
    @ModuleApi
    public static final int ACCOUNT_TYPE_WEIBO = 3;
    /**
     * bible帐号
     *
     */
    @ModuleApi
    public static final int ACCOUNT_TYPE_BIBLE = 4;

    @Column
    @ModuleApi
    public String openId = "";

    @Column
    @ModuleApi
    public String appId = "";

    @Column
    @ModuleApi
    public String accessToken = "";

    @Column
    @ModuleApi
    public byte[] accessTokenData;

    @Column
    @ModuleApi
    public String webAccessToken;

    @Column
    @ModuleApi
    public String expiresIn;

    /**
     * The default 0 matches none of the ACCOUNT_TYPE constants, so isQQAccount and isWeiXinAccount
     * both return false until it is set.
     */
    @Column
    @ModuleApi
    public int accountType = 0;



    public Ticket() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with appId last. Reordering
     * either side shifts every later value.
     */
    protected Ticket(Parcel in) {
        openId = in.readString();
        accessToken = in.readString();
        accessTokenData = in.createByteArray();
        webAccessToken = in.readString();
        expiresIn = in.readString();
        accountType = in.readInt();
        appId = in.readString();
    }


    public int getAccountType() {
        return accountType;
    }

    /**
     * 是否为微信渠道的Ticket
     */
    @ModuleApi
    public boolean isWeiXinAccount() {
        return accountType == ACCOUNT_TYPE_WEIXIN;
    }

    /**
     * 是否为QQ渠道的Ticket
     */
    @ModuleApi
    public boolean isQQAccount() {
        return accountType == ACCOUNT_TYPE_QQ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openId);
        dest.writeString(accessToken);
        dest.writeByteArray(accessTokenData);
        dest.writeString(webAccessToken);
        dest.writeString(expiresIn);
        dest.writeInt(accountType);
        dest.writeString(appId);
    }

    /**
     * This creator always builds a base Ticket through the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel source) {
            return new Ticket(source);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };
}
