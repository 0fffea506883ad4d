package com.tencent.bible.ui.widget.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bible.image.dependence.AsyncImageable;
import com.tencent.bible.image.dependence.loader.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsyncImageViewTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private byte[] png;
    private Activity activity;
    private String base;

    @Before
    public void setUp() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        png = out.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                requests.incrementAndGet();
                boolean found = ex.getRequestURI().getPath().endsWith(".png");
                byte[] body = found ? png : "missing".getBytes("UTF-8");
                ex.sendResponseHeaders(found ? 200 : 404, body.length);
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + System.nanoTime();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Events implements AsyncImageable.AsyncImageListener {
        int started, loaded, failed;

        public void onImageStarted(AsyncImageable i) { started++; }

        public void onImageLoaded(AsyncImageable i) { loaded++; }

        public void onImageFailed(AsyncImageable i) { failed++; }
    }

    private AsyncImageView view(Drawable def, Drawable fail, Events events) {
        AsyncImageView v = new AsyncImageView(activity);
        v.setAsyncDefaultImage(def);
        v.setAsyncFailImage(fail);
        v.setAsyncImageListener(events);
        return v;
    }

    private static void waitFor(Events events) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (events.loaded + events.failed == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int pixel(AsyncImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Draws the view, clipped to a circle, into a PNG for a look at it. */
    private static void shot(AsyncImageView v, String path) throws IOException {
        v.setRoundingConfig(RoundingConfig.asCircle());
        v.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(96, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(96, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 96, 96);
        Bitmap out = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(out));
        assertEquals("clipped corner", 0, Color.alpha(out.getPixel(1, 1)));
        assertEquals(Color.RED, out.getPixel(48, 48));
        java.io.File file = new java.io.File(path);
        file.getParentFile().mkdirs();
        java.io.FileOutputStream os = new java.io.FileOutputStream(file);
        out.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
    }

    @Test
    public void loadsOverLoopbackThenHitsMemoryAndDiskCache() throws Exception {
        ColorDrawable def = new ColorDrawable(Color.GRAY);
        Events e1 = new Events();
        AsyncImageView first = view(def, new ColorDrawable(Color.BLUE), e1);
        first.setAsyncImageUrl(base + "/a.png");
        assertSame("placeholder while loading", def, first.getDrawable());
        waitFor(e1);
        assertEquals(1, e1.loaded);
        assertEquals(Color.RED, pixel(first));
        assertEquals(1, requests.get());
        shot(first, "target/shots/async_image_view.png");

        Events e2 = new Events();
        AsyncImageView second = view(def, null, e2);
        second.setAsyncImageUrl(base + "/a.png");
        assertEquals("memory hit is shown at once", 1, e2.loaded);
        assertEquals(Color.RED, pixel(second));

        ImageLoader.getInstance(activity).releaseMemory();
        Events e3 = new Events();
        AsyncImageView third = view(def, null, e3);
        third.setAsyncImageUrl(base + "/a.png");
        waitFor(e3);
        assertEquals(Color.RED, pixel(third));
        assertEquals("disk hit needs no second request", 1, requests.get());
    }

    @Test
    public void missingImageShowsFailImage() throws Exception {
        Events events = new Events();
        AsyncImageView v = new com.tencent.mtgp.app.base.widget.image.MTGPAsyncImageView(activity);
        v.setAsyncImageListener(events);
        v.setAsyncImageUrl(base + "/gone.jpg");
        waitFor(events);
        assertEquals(1, events.failed);
        int expected = activity.getResources().getColor(com.tencent.mtgp.foundataion.R.color.bg_default_image);
        assertEquals(expected, ((ColorDrawable) v.getDrawable()).getColor());
    }
}
