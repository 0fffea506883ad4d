/*
 * Carries a session key, a session ticket and an expiry timestamp, and can be flattened to a
 * Parcel, which is how IdentityManager caches it. Both expiry checks compare expireTime against
 * the current wall-clock time.
 */
package com.tencent.bible.falcon.id;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * token 信息
 */
public class TokenInfo implements Parcelable {

    public static final Creator<TokenInfo> CREATOR = new Creator<TokenInfo>() {

        @Override
        public TokenInfo createFromParcel(Parcel source) {
            return new TokenInfo(source);
        }

        @Override
        public TokenInfo[] newArray(int i) {
            return new TokenInfo[i];
        }
    };
    /**
     * 会话密钥
     */
    public byte[] sessionKey;
    /**
     * 会话票据
     */
    public byte[] sessionTicket;
    /**
     * 过期时间
     */
    public long expireTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (ticket, expiry, key) must match the reading constructor exactly, or
        // fields would be read into the wrong places.
        dest.writeByteArray(sessionTicket);
        dest.writeLong(expireTime);
        dest.writeByteArray(sessionKey);
    }

    /**
     * 是否过期，是的话需要重新请求
     *
     * @return boolean
     */
    public boolean isExpired() {
        // True from the expiry instant onward; an expireTime of 0, as in a fresh TokenInfo, counts
        // as expired.
        return System.currentTimeMillis() >= this.expireTime;
    }

    /**
     * 是否快过期了。当距离过期一天就认为是快过期了
     *
     * @return boolean
     */
    public boolean isExpiringSoon() {
        // The threshold is 86,400,000 ms. For example, with 10 hours left, now + 24h is past
        // expireTime, so this returns true.
        long expiredThreshold = 24 * 60 * 60 * 1000;
        // 距离过期不足24小时
        return System.currentTimeMillis() + expiredThreshold >= this.expireTime;
    }

    public TokenInfo() {
    }

    protected TokenInfo(Parcel in) {
        sessionTicket = in.createByteArray();
        expireTime = in.readLong();
        sessionKey = in.createByteArray();
    }

}
