package com.tencent.bible.router.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@RunWith(RobolectricTestRunner.class)
public class RoutersTest {
    @Retention(RetentionPolicy.RUNTIME)
    @interface TestRouter {
    }

    @TestRouter
    static class TestPanel {
    }

    static class Unmarked {
    }

    private Object[] opened;

    @Test
    public void urlOpensMarkedClassThroughItsHandlerWithArguments() {
        Routers.map("test://panel/:name", TestPanel.class.getName());
        Routers.map("test://plain", Unmarked.class.getName());
        Routers.registeCustomUIRouterHandler(TestRouter.class, new CustomUIRouterHandler() {
            @Override
            public void handleCustomUIOpen(Context context, Object savedState, Uri data, Class targetClass, Bundle extras, int requestCode) {
                opened = new Object[]{data, targetClass, extras, requestCode};
            }
        });
        Context ctx = RuntimeEnvironment.getApplication();

        assertTrue(Routers.open(ctx, "test://panel/abc?x=1&name=q"));
        assertEquals(Uri.parse("test://panel/abc?x=1&name=q"), opened[0]);
        assertEquals(TestPanel.class, opened[1]);
        assertEquals("q", ((Bundle) opened[2]).getString("name"));
        assertEquals("1", ((Bundle) opened[2]).getString("x"));
        assertEquals(-1, opened[3]);

        opened = null;
        assertFalse(Routers.open(ctx, "test://panel/abc/more"));
        assertFalse(Routers.open(ctx, "other://panel/abc"));
        assertFalse(Routers.open(ctx, "test://plain"));
        assertNull(opened);
    }
}
