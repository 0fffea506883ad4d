/*
 * Caches the zone list for one app, stored as a database table keyed by the assigned appId and
 * made Parcelable for passing in a Parcel. writeToParcel and the Parcel constructor must handle
 * appId and then the typed list in the same order, because Parcel values are read back by
 * position. GameZone.CREATOR rebuilds each list element.
 */
package com.tencent.mtgp.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;

import java.util.List;

// 区服缓存
@Table(version = 1)
public class GameZoneCache implements Parcelable {
    @Id(strategy = Id.ASSIGN)
    public String appId;
    @Column
    public List<GameZone> gameZoneList;

    public GameZoneCache() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeTypedList(this.gameZoneList);
    }

    protected GameZoneCache(Parcel in) {
        this.appId = in.readString();
        // If a null list was written, createTypedArrayList gives null back here.
        this.gameZoneList = in.createTypedArrayList(GameZone.CREATOR);
    }

    public static final Parcelable.Creator<GameZoneCache> CREATOR = new Parcelable.Creator<GameZoneCache>() {
        @Override
        public GameZoneCache createFromParcel(Parcel source) {
            return new GameZoneCache(source);
        }

        @Override
        public GameZoneCache[] newArray(int size) {
            return new GameZoneCache[size];
        }
    };
}
