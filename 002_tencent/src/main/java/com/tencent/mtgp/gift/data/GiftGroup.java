/*
 * Gift group model built from TGiftGroupInfo and passed around as a Parcelable. fromInfo copies
 * the id, status and name, converts each package through GiftPackage.fromInfo, and takes the group
 * cover from the first converted package. writeToParcel and the Parcel constructor must keep the
 * same field order, since values are read back by position.
 */
package com.tencent.mtgp.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.aurora.proto.launcher_proto.TGiftGroupInfo;
import com.tencent.aurora.proto.launcher_proto.TGiftPackageInfo;

import java.util.ArrayList;
import java.util.List;

public class GiftGroup implements Parcelable {
    public int id;    // 礼包组id
    public List<GiftPackage> packages;
    /**
     * fromInfo sets this field and serverReceiveStatus from the same info.status, so the two
     * differ only after other code changes one of them.
     */
    public int receiveStatus;    // 1: 已领取
    public String coverUrl;

    public int groupType;
    public String name;    // 礼包组名称
    public int serverReceiveStatus;

    public static GiftGroup fromInfo(TGiftGroupInfo info) {
        GiftGroup g = new GiftGroup();
        // With null info the group keeps id 0, a null name and null packages, not an empty list.
        if (null != info) {
            g.id = info.groupId;
            g.receiveStatus = info.status;
            // Only info.groupType 1 and 2 set groupType; any other value leaves it 0.
            switch (info.groupType) {
                case 1:
                    g.groupType = 1;
                    break;
                case 2:
                    g.groupType = 2;
                    break;
                default:
                    break;
            }
            g.serverReceiveStatus = info.status;
            g.name = info.groupName;

            g.packages = new ArrayList<>();
            // When the info has no packages, packages is an empty list and coverUrl stays null.
            if (null != info.packages && info.packages.length > 0) {
                for (TGiftPackageInfo p : info.packages) {
                    g.packages.add(GiftPackage.fromInfo(p));
                }
                // This cover may already come from the first package's first item, through
                // GiftPackage.fromInfo, and it can be null.
                g.coverUrl = g.packages.get(0).coverUrl;
            }
        }

        return g;
    }

    public GiftGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeTypedList(this.packages);
        dest.writeInt(this.groupType);
        dest.writeString(this.name);
        dest.writeInt(this.serverReceiveStatus);
        dest.writeInt(this.receiveStatus);
        dest.writeString(this.coverUrl);
    }

    protected GiftGroup(Parcel in) {
        this.id = in.readInt();
        this.packages = in.createTypedArrayList(GiftPackage.CREATOR);
        this.groupType = in.readInt();
        this.name = in.readString();
        this.serverReceiveStatus = in.readInt();
        this.receiveStatus = in.readInt();
        this.coverUrl = in.readString();
    }

    public static final Parcelable.Creator<GiftGroup> CREATOR = new Parcelable.Creator<GiftGroup>() {
        @Override
        public GiftGroup createFromParcel(Parcel source) {
            return new GiftGroup(source);
        }

        @Override
        public GiftGroup[] newArray(int size) {
            return new GiftGroup[size];
        }
    };
}
