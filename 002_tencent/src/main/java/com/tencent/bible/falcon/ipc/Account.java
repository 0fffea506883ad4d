/*
 * Carries one account across processes as a Parcelable: raw bytes, a numeric uid and an int type
 * code that starts at -1. The Parcel constructor and writeToParcel must keep the same field order
 * (uid, then bytes, then type), and getAccountType turns the stored code into an AccountType.
 */
package com.tencent.bible.falcon.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.falcon.data.AccountType;

public class Account implements Parcelable {

    public byte[]   data;
    public long     uid;
    public int      type                    = -1;

    public Account() {
    }

    protected Account(Parcel in) {
        uid = in.readLong();
        data = in.createByteArray();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeByteArray(data);
        dest.writeInt(type);
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    public AccountType getAccountType() {
        // Only the QQ and WEIXIN codes are matched; every other code yields TOURIST.
        return type == AccountType.QQ.getValue() ? AccountType.QQ : (type == AccountType.WEIXIN.getValue() ? AccountType.WEIXIN : AccountType.TOURIST);
    }

}
