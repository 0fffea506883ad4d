package game.host;

import com.tencent.bible.image.dependence.loader.ImageLoader;
import com.tencent.bible.transform.TransformContext;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.agent.TransferAgent;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequestListener;
import com.tencent.mtgp.network.request.ProtocolResponse;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the plug-in waits for from the stand-in: each request from its sending until its listener has the
 * reply (the network engine's transfer agent is wrapped to count them) and each image until its load is
 * handed to the main looper. Tests wait for these on real time before they move the looper's clock, so
 * the plug-in's own timers never run ahead of a reply, however slow the machine.
 */
final class Replies implements TransferAgent {
    private static final long WAIT_MS = 60000;
    private final TransferAgent agent;
    private final AtomicInteger waiting = new AtomicInteger();

    private Replies(TransferAgent agent) {
        this.agent = agent;
    }

    /** Waits until every request sent so far has its reply and no image is loading; fails after a minute. */
    static void await() {
        try {
            Replies replies = watch();
            long end = System.currentTimeMillis() + WAIT_MS;
            while (replies.waiting.get() > 0 || imagesLoading()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the stand-in's replies didn't come within " + WAIT_MS + " ms: "
                            + replies.waiting.get() + " requests waiting, images loading " + imagesLoading());
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Counts the plug-in's requests from now on (those sent before aren't waited for). */
    static synchronized Replies watch() throws ReflectiveOperationException {
        Field f = NetworkEngine.class.getDeclaredField("transferAgent");
        f.setAccessible(true);
        Object agent = f.get(NetworkEngine.getInstance());
        if (!(agent instanceof Replies)) {
            agent = new Replies((TransferAgent) agent);
            f.set(NetworkEngine.getInstance(), agent);
        }
        return (Replies) agent;
    }

    private static boolean imagesLoading() throws ReflectiveOperationException {
        ImageLoader loader = ImageLoader.getInstance(TransformContext.getContext());
        Map<?, ?> pending = (Map<?, ?>) field(loader, "pending");
        synchronized (pending) {
            if (!pending.isEmpty()) {
                return true;
            }
        }
        ThreadPoolExecutor executor = (ThreadPoolExecutor) field(loader, "executor");
        return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Override
    public int transfer(ProtocolRequest req) {
        try {
            Field f = ProtocolRequest.class.getDeclaredField("listener");
            f.setAccessible(true);
            final ProtocolRequestListener listener = (ProtocolRequestListener) f.get(req);
            f.set(req, new ProtocolRequestListener() {
                @Override
                public void onSuccess(int cmd, ProtocolRequest request, ProtocolResponse response) {
                    try {
                        if (listener != null) {
                            listener.onSuccess(cmd, request, response);
                        }
                    } finally {
                        waiting.decrementAndGet();
                    }
                }

                @Override
                public void onFailure(int cmd, ProtocolRequest request, ProtocolResponse response) {
                    try {
                        if (listener != null) {
                            listener.onFailure(cmd, request, response);
                        }
                    } finally {
                        waiting.decrementAndGet();
                    }
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        waiting.incrementAndGet();
        return agent.transfer(req);
    }
}
