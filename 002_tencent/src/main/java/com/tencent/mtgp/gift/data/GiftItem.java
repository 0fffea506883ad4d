package com.tencent.mtgp.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.aurora.proto.launcher_proto.TItemInfo;

/**
 * One item of a gift package: name, count and icon.
 */
public class GiftItem implements Parcelable {
    public int id;
    public String name;
    public int count;
    public String iconUrl;

    public static GiftItem fromInfo(TItemInfo info) {
        GiftItem item = new GiftItem();
        if (info != null) {
            item.id = info.itemId;
            item.name = info.itemName;
            item.count = info.count;
            item.iconUrl = info.iconUrl;
        }
        return item;
    }

    public GiftItem() {
    }

    protected GiftItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        count = in.readInt();
        iconUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(iconUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftItem> CREATOR = new Creator<GiftItem>() {
        @Override
        public GiftItem createFromParcel(Parcel source) {
            return new GiftItem(source);
        }

        @Override
        public GiftItem[] newArray(int size) {
            return new GiftItem[size];
        }
    };
}
