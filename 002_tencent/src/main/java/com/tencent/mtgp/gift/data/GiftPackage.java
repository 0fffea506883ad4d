/*
 * Gift package model built from TGiftPackageInfo and carried as a Parcelable. fromInfo copies the
 * package fields and turns each TItemInfo into a GiftItem, filling in a missing cover url along
 * the way. writeToParcel and the Parcel constructor must keep the order id, name, items, count,
 * coverUrl.
 */
package com.tencent.mtgp.gift.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.aurora.proto.launcher_proto.TGiftPackageInfo;
import com.tencent.aurora.proto.launcher_proto.TItemInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftPackage implements Parcelable {
    public int id;        // 礼包id
    public String name;        // 礼包名
    public List<GiftItem> items;

    public int count;
    public String coverUrl;

    public static GiftPackage fromInfo(TGiftPackageInfo info) {
        GiftPackage gp = new GiftPackage();
        // With null info, items stays null; a non-null info with no items gives an empty list.
        if (null != info) {
            gp.id = info.packageId;
            gp.name = info.packageName;
            gp.count = info.count;
            gp.coverUrl = info.coverUrl;
            gp.items = new ArrayList<>();
            if (null != info.items && info.items.length > 0) {
                for (TItemInfo i : info.items) {
                    // fall back to the first item's url when the package has none
                    if (TextUtils.isEmpty(gp.coverUrl) && !TextUtils.isEmpty(i.detailUrl)) {
                        gp.coverUrl = i.detailUrl;
                    }
                    gp.items.add(GiftItem.fromInfo(i));
                }
            }
        }

        return gp;
    }

    public GiftPackage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.items);
        dest.writeInt(this.count);
        dest.writeString(this.coverUrl);
    }

    protected GiftPackage(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.items = in.createTypedArrayList(GiftItem.CREATOR);
        this.count = in.readInt();
        this.coverUrl = in.readString();
    }

    public static final Parcelable.Creator<GiftPackage> CREATOR = new Parcelable.Creator<GiftPackage>() {
        @Override
        public GiftPackage createFromParcel(Parcel source) {
            return new GiftPackage(source);
        }

        @Override
        public GiftPackage[] newArray(int size) {
            return new GiftPackage[size];
        }
    };
}
