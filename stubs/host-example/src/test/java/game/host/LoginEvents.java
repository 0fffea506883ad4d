package game.host;

import static org.junit.Assert.assertTrue;

import com.tencent.bible.event.Event;
import com.tencent.bible.event.EventCenter;
import com.tencent.bible.event.Observer;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The plug-in's login_manager events (1 login, 2 failure, 3 logout) as the tests see them on the main thread. */
final class LoginEvents implements Observer {
    final List<Integer> seen = new CopyOnWriteArrayList<Integer>();

    LoginEvents() {
        EventCenter.getInstance().addObserver(this, "login_manager", 1, 2, 3);
    }

    @Override
    public void onNotify(Event event) {
        seen.add(event.what);
    }

    void await(int what) throws InterruptedException {
        for (int i = 0; i < 400 && !seen.contains(what); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("no login_manager event " + what + ", got " + seen, seen.contains(what));
    }
}
