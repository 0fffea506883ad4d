package com.tencent.mtgp.gift.data;

import android.os.Parcel;

import com.tencent.aurora.proto.launcher_proto.TGiftGroupInfo;
import com.tencent.aurora.proto.launcher_proto.TGiftPackageInfo;
import com.tencent.aurora.proto.launcher_proto.TItemInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GiftDataTest {

    /** A gift card shows "name x count" from the server's item count, and knows it was received. */
    @Test
    public void groupFromServerKeepsCountsStatusAndCover() {
        TItemInfo item = new TItemInfo();
        item.itemName = "金币";
        item.count = 3;
        item.detailUrl = "http://127.0.0.1/cover.png";
        TGiftPackageInfo pkg = new TGiftPackageInfo();
        pkg.packageId = 7;
        pkg.items = new TItemInfo[]{item};
        TGiftGroupInfo info = new TGiftGroupInfo();
        info.groupId = 42;
        info.groupType = 2;
        info.status = 1;
        info.packages = new TGiftPackageInfo[]{pkg};

        GiftGroup group = GiftGroup.fromInfo(info);

        assertEquals(42, group.id);
        assertEquals(2, group.groupType);
        assertEquals(1, group.receiveStatus);
        assertEquals("http://127.0.0.1/cover.png", group.coverUrl);
        assertEquals(3, group.packages.get(0).items.get(0).count);
    }

    /** The zone list is stored in the DB as a parcel: id and name must come back for the wheel. */
    @Test
    public void zoneCacheParcelKeepsZoneIdAndName() {
        GameZone zone = new GameZone();
        zone.id = 12;
        zone.name = "一区";
        GameZoneCache cache = new GameZoneCache();
        cache.appId = "app";
        cache.gameZoneList = new ArrayList<>();
        cache.gameZoneList.add(zone);

        Parcel parcel = Parcel.obtain();
        cache.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GameZoneCache back = GameZoneCache.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(12, back.gameZoneList.get(0).id);
        assertEquals("一区", back.gameZoneList.get(0).name);
    }
}
