package com.tencent.bible.db;

import android.content.Context;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;

import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.Id;
import com.tencent.bible.db.annotation.Table;
import com.tencent.bible.db.exception.DBException;
import com.tencent.bible.db.sqlite.Selector;
import com.tencent.bible.db.sqlite.WhereBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class EntityManagerTest {

    public static class Holder {
        @Id
        public String key;
        @Column
        public boolean flag;
        @Column(name = "n")
        public long number;
        @Column
        public byte[] data;
        @Column
        public Rect area;
        @Column
        public ArrayList<String> words;
    }

    @Table(version = 1)
    public static class Event {
        @Id(strategy = Id.AUTO_INCREMENT)
        public long _id;
        @Column(name = "t")
        public long time;
        @Column
        public String name;

        Event() {
        }

        Event(long time, String name) {
            this.time = time;
            this.name = name;
        }
    }

    @Table(version = 2)
    public static class EventV2 {
        @Id(strategy = Id.AUTO_INCREMENT)
        public long _id;
        @Column(name = "t")
        public long time;
        @Column
        public int extra = 7;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private EntityManagerFactory factory(String name) {
        return EntityManagerFactory.getInstance(context, 1, name, null, null);
    }

    @Test
    public void savedColumnsComeBackAndSaveReplacesById() {
        EntityManager<Holder> em = factory("holder").getEntityManager(Holder.class, null, null, null, false);
        Holder h = new Holder();
        h.key = "a";
        h.flag = true;
        h.number = 1L << 40;
        h.data = new byte[]{1, 2, 3};
        h.area = new Rect(1, 2, 3, 4);
        h.words = new ArrayList<>(Arrays.asList("x", "y"));
        em.save(h);
        h.number = 5;
        em.save(h);

        assertEquals(1, em.findAll(null).size());
        Holder back = em.findById("a");
        assertTrue(back.flag);
        assertEquals(5, back.number);
        assertArrayEquals(new byte[]{1, 2, 3}, back.data);
        assertEquals(new Rect(1, 2, 3, 4), back.area);
        assertEquals(Arrays.asList("x", "y"), back.words);
        assertNull(em.findById("b"));
    }

    @Test
    public void queryWhereOrderLimitOffsetAndDeletes() {
        EntityManager<Event> em = factory("events").getEntityManager(Event.class, "ev", null, null, false);
        long[] times = {50, 10, 40, 20, 30};
        for (long t : times) {
            em.save(new Event(t, "e" + t));
        }
        List<Event> page = em.query(Selector.create().where(WhereBuilder.create("t", "<", 45))
                .orderBy("t").limit(2).offset(1));
        assertEquals(2, page.size());
        assertEquals(20, page.get(0).time);
        assertEquals(30, page.get(1).time);
        assertEquals(4, page.get(0)._id); // auto-increment ids were written back on save

        // a value is bound, never part of the SQL
        assertTrue(em.query(Selector.create().where(WhereBuilder.create("name", "=", "e10' OR '1'='1"))).isEmpty());

        em.deleteWhere(WhereBuilder.create("t", "<", 25));
        em.delete(em.query(Selector.create().where(WhereBuilder.create("name", "=", "e50"))));
        List<Event> left = em.query(Selector.create().orderBy("t"));
        assertEquals(2, left.size());
        assertEquals(30, left.get(0).time);
        assertEquals(40, left.get(1).time);
        em.deleteAll();
        assertTrue(em.findAll(null).isEmpty());

        try {
            WhereBuilder.create("t", "; DROP TABLE ev", 1);
            fail();
        } catch (DBException expected) {
        }
    }

    @Test
    public void tableVersionChangeCallsListenerOrCarriesColumns() {
        EntityManagerFactory f = factory("versions");
        f.getEntityManager(Event.class, "ev", null, null, false).save(new Event(5, "five"));
        final List<String> calls = new ArrayList<>();
        EntityManager.TableUpdateListener listener = new EntityManager.TableUpdateListener() {
            @Override
            public void onTableUpgrade(ISQLiteDatabase db, Class<?> clazz, String tableName, int oldVersion, int newVersion) {
                calls.add("up " + tableName + " " + oldVersion + "->" + newVersion);
            }

            @Override
            public void onTableDowngrade(ISQLiteDatabase db, Class<?> clazz, String tableName, int oldVersion, int newVersion) {
                calls.add("down " + oldVersion + "->" + newVersion);
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
            }
        };
        f.getEntityManager(EventV2.class, "ev", null, listener, true);
        f.getEntityManager(Event.class, "ev", null, listener, true);
        assertEquals(Arrays.asList("up ev 1->2", "down 2->1"), calls);
        assertTrue(f.getEntityManager(Event.class, "ev", null, null, true).findAll(null).isEmpty());

        // with no listener the rows keep the columns both versions share
        f.getEntityManager(Event.class, "ev", null, null, true).save(new Event(6, "six"));
        List<EventV2> rows = f.getEntityManager(EventV2.class, "ev", null, null, true).findAll(null);
        assertEquals(1, rows.size());
        assertEquals(6, rows.get(0).time);
        assertEquals(7, rows.get(0).extra); // a NULL column leaves a primitive field as the constructor set it
    }
}
