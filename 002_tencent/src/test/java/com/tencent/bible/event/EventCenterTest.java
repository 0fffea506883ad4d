package com.tencent.bible.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    private final List<String> got = new ArrayList<String>();
    private final List<Thread> threads = new ArrayList<Thread>();
    private final Observer observer = new Observer() {
        @Override
        public void onNotify(Event event) {
            got.add("obs:" + event.source.name + ":" + event.what + ":" + event.params.length);
            threads.add(Thread.currentThread());
        }
    };
    private final Subscriber<Event> subscriber = new Subscriber<Event>() {
        @Override
        public void onEvent(Event event) {
            got.add("sub:" + event.source.name + ":" + event.what);
        }
    };

    @After
    public void tearDown() {
        EventCenter.getInstance().removeObserver(observer);
    }

    @Test
    public void deliversOnlyRegisteredSourceAndWhatUntilRemoved() {
        EventCenter center = EventCenter.getInstance();
        center.addObserver(observer, "login_manager", 1, 3);
        center.register(subscriber, "login_manager", 3);

        center.post("login_manager", 1, "a", "b");
        center.post("login_manager", 2);
        center.post("other", 1);
        center.post("login_manager", 3);
        center.removeObserver(observer);
        center.post("login_manager", 1);

        assertEquals("[obs:login_manager:1:2, obs:login_manager:3:0, sub:login_manager:3]", got.toString());
    }

    @Test
    public void interceptorSeesEventFirstAndTrueStopsDelivery() {
        EventCenter center = EventCenter.getInstance();
        center.addObserver(observer, "intercepted", 1, 2);
        center.addInterceptor(new EventInterceptor() {
            @Override
            public boolean intercept(Event event) {
                if ("intercepted".equals(event.source.name)) {
                    got.add("icpt:" + event.what);
                    return event.what == 2;
                }
                return false;
            }
        });

        center.post("intercepted", 1);
        center.post("intercepted", 2);

        assertEquals("[icpt:1, obs:intercepted:1:0, icpt:2]", got.toString());
    }

    @Test
    public void eventPostedFromAnotherThreadReachesObserverOnMainThread() throws Exception {
        EventCenter.getInstance().addObserver(observer, "net", 1);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().post("net", 1);
            }
        });
        poster.start();
        poster.join();
        assertTrue(got.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[obs:net:1:0]", got.toString());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
