package com.tencent.mtgp.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.protobuf.nano.MessageNano;
import com.tencent.aurora.proto.launcher_proto.TUserInfo;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.converter.ColumnConverterFactory;
import com.tencent.bible.db.sqlite.Selector;
import com.tencent.bible.support.ProtoBuffColumnConverter;
import com.tencent.mtgp.login.UserInfo;
import com.tencent.mtgp.login.wtlogin.QQTickets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProtocolCacheManagerTest {

    @Table(version = 1)
    public static class CachedUser extends OrderEntity {
        @Id
        public long id;
        @Column
        public TUserInfo info;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void protobufColumnComesBackThroughTheRegisteredConverter() {
        ColumnConverterFactory.register(MessageNano.class, new ProtoBuffColumnConverter(), true);
        ProtocolCacheManager<CachedUser> cache = new ProtocolCacheManager<>(context, CachedUser.class, "users");
        CachedUser u = new CachedUser();
        u.id = 7;
        u.info = new TUserInfo();
        u.info.userId = 7;
        u.info.nickName = "nick";
        cache.save(u);

        CachedUser back = cache.findById(7L);
        assertEquals(7, back.info.userId);
        assertEquals("nick", back.info.nickName);
    }

    @Test
    public void restoredUserFindsItsQQTicket() {
        BibleEntityManagerFactoryConfig config = new BibleEntityManagerFactoryConfig.Builder()
                .withName("mtgp_default").withVersion(3).build();
        UserInfo user = new UserInfo();
        user.userId = 42;
        QQTickets ticket = new QQTickets();
        ticket.openId = "open";
        ticket.accessTokenData = new byte[]{9, 8};
        user.ticket = ticket;
        new ProtocolCacheManager<>(context, config, UserInfo.class, null, null).save(user);

        List<UserInfo> users = new ProtocolCacheManager<>(context, config, UserInfo.class, null, null).findAll();
        assertEquals(1, users.size());
        assertTrue(users.get(0).getTicket() instanceof QQTickets);
        assertTrue(users.get(0).isQQAccount());
        assertEquals("open", users.get(0).getOpenId());
        assertArrayEquals(new byte[]{9, 8}, users.get(0).getAccessTokenData());
    }

    @Test
    public void findSortsByOrderColumnUnlessTheSelectorOrders() {
        ProtocolCacheManager<CachedUser> cache = new ProtocolCacheManager<>(context, CachedUser.class, "ordered", 5);
        long[][] rows = {{1, 3}, {2, 1}, {3, 2}};
        for (long[] r : rows) {
            CachedUser u = new CachedUser();
            u.id = r[0];
            u.__order__ = (int) r[1];
            cache.save(u);
        }
        List<CachedUser> byOrder = cache.findAll();
        assertEquals(2, byOrder.get(0).id);
        assertEquals(3, byOrder.get(1).id);
        assertEquals(1, byOrder.get(2).id);
        assertEquals(1, cache.find(Selector.create().orderBy("id")).get(0).id);
    }

    @Test
    public void aDatabaseVersionChangeDropsTheCachedRows() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("9"), null);
        old.execSQL("CREATE TABLE ordered (id INTEGER PRIMARY KEY)");
        old.execSQL("INSERT INTO ordered (id) VALUES (1)");
        old.setVersion(1);
        old.close();

        ProtocolCacheManager<CachedUser> cache = new ProtocolCacheManager<>(context, CachedUser.class, "ordered", 9);
        assertTrue(cache.findAll().isEmpty());
    }

    @Test
    public void clearDataEmptiesEveryCacheButTheWhiteListedTables() {
        ProtocolCacheManager<CachedUser> keep = new ProtocolCacheManager<>(context, CachedUser.class, "keep");
        ProtocolCacheManager<CachedUser> shared = new ProtocolCacheManager<>(context, CachedUser.class, "drop");
        ProtocolCacheManager<CachedUser> perUser = new ProtocolCacheManager<>(context, CachedUser.class, "drop", 12);
        for (ProtocolCacheManager<CachedUser> cache : Arrays.asList(keep, shared, perUser)) {
            CachedUser u = new CachedUser();
            u.id = 1;
            cache.save(u);
        }

        BibleEntityManagerFactory.clearData(context, Arrays.asList("keep"), null);

        assertEquals(1, keep.findAll().size());
        assertTrue(shared.findAll().isEmpty());
        assertTrue(perUser.findAll().isEmpty());
    }
}
