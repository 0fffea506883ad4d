/*
 * Groups constant holders as nested interfaces; of these, only HeartBeat defines values, three
 * heartbeat intervals in milliseconds.
 */
package com.tencent.bible.falcon.data;

import java.util.concurrent.TimeUnit;

public final class Const {

    public interface ServerState {
    }

    public interface Push {
    }

    public interface Debug {
    }

    public interface Tag {
    }

    public interface Event {
    }

    public interface IPC {
    }

    public interface Extra {
    }

    public interface Protection {
    }

    public interface HeartBeat {
        /**
         * Interface fields are implicitly public static final; these work out to 120000, 240000
         * and 900000 ms.
         */
        long shortInterval = TimeUnit.MINUTES.toMillis(2);
        long mediumInterval = TimeUnit.MINUTES.toMillis(4);
        long longInterval = TimeUnit.MINUTES.toMillis(15);
    }
}
