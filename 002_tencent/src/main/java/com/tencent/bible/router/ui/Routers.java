package com.tencent.bible.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.bible.router.Path;
import com.tencent.bible.router.UriCompact;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens UI by URL: the route table gives the target class, and the handler registered for an
 * annotation on that class opens it.
 */
public class Routers {
    private static final String TAG = "Routers";
    private static final List<Mapping> mappings = new ArrayList<Mapping>();
    private static final Map<Class<? extends Annotation>, CustomUIRouterHandler> handlers =
            new LinkedHashMap<Class<? extends Annotation>, CustomUIRouterHandler>();
    private static boolean mapped;

    private static class Mapping {
        final Path format;
        final String className;

        Mapping(String format, String className) {
            this.format = Path.create(Uri.parse(format));
            this.className = className;
        }
    }

    public static synchronized void registeCustomUIRouterHandler(Class<? extends Annotation> annotation, CustomUIRouterHandler handler) {
        handlers.put(annotation, handler);
    }

    /** Adds a route: format is a URL whose path segments starting with ':' take any value. */
    public static synchronized void map(String format, String className) {
        mappings.add(new Mapping(format, className));
    }

    private static synchronized void initIfNeed() {
        if (!mapped) {
            mapped = true;
            RouterMapping_home.map();
        }
    }

    public static boolean open(Context context, String url) {
        return open(context, null, Uri.parse(url), -1);
    }

    /**
     * @return false when no route matches the URL, its class is missing, or no handler takes it
     */
    public static boolean open(Context context, Object savedState, Uri uri, int requestCode) {
        initIfNeed();
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        Path path = Path.create(uri);
        Mapping mapping = null;
        synchronized (Routers.class) {
            for (Mapping m : mappings) {
                if (Path.match(m.format, path)) {
                    mapping = m;
                    break;
                }
            }
        }
        if (mapping == null) {
            Log.w(TAG, "no route for " + uri);
            return false;
        }
        Class<?> target;
        try {
            target = Class.forName(mapping.className);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "route target missing: " + mapping.className);
            return false;
        }
        CustomUIRouterHandler handler = null;
        synchronized (Routers.class) {
            for (Map.Entry<Class<? extends Annotation>, CustomUIRouterHandler> e : handlers.entrySet()) {
                if (target.isAnnotationPresent(e.getKey())) {
                    handler = e.getValue();
                    break;
                }
            }
        }
        if (handler == null) {
            Log.w(TAG, "no handler for " + target.getName());
            return false;
        }
        handler.handleCustomUIOpen(context, savedState, uri, target, parseExtras(mapping, path, uri), requestCode);
        return true;
    }

    /** Path arguments, then query parameters (a query key wins), as strings. */
    private static Bundle parseExtras(Mapping mapping, Path path, Uri uri) {
        Bundle extras = new Bundle();
        for (Path f = mapping.format, p = path; f != null && p != null; f = f.next(), p = p.next()) {
            if (f.isArgument()) {
                extras.putString(f.argument(), p.value());
            }
        }
        for (String key : UriCompact.getQueryParameterNames(uri)) {
            extras.putString(key, uri.getQueryParameter(key));
        }
        return extras;
    }
}
