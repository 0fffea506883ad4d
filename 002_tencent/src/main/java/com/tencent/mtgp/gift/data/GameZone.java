package com.tencent.mtgp.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game zone from the zone query (2001); kept in {@link GameZoneCache}.
 */
public class GameZone implements Parcelable {
    public int id;
    public String name;
    public int serverId;
    public String serverName;

    public GameZone() {
    }

    protected GameZone(Parcel in) {
        id = in.readInt();
        name = in.readString();
        serverId = in.readInt();
        serverName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(serverId);
        dest.writeString(serverName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameZone> CREATOR = new Creator<GameZone>() {
        @Override
        public GameZone createFromParcel(Parcel source) {
            return new GameZone(source);
        }

        @Override
        public GameZone[] newArray(int size) {
            return new GameZone[size];
        }
    };
}
