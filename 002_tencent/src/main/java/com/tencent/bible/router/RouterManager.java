package com.tencent.bible.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.bible.router.method.AsyncInvokeMethodCallback;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Router entry of the process: the first getInstance sets RouterContext. All modules of the plug-in
 * live in this one process, so a method route MethodRouters did not find locally has no other
 * place to go.
 */
public class RouterManager {
    private static volatile RouterManager instance;
    private static final Set<String> methodRouters = Collections.synchronizedSet(new LinkedHashSet<String>());

    private RouterManager() {
    }

    public static RouterManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RouterManager.class) {
                if (instance == null) {
                    if (context != null) {
                        RouterContext.sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    }
                    instance = new RouterManager();
                }
            }
        }
        return instance;
    }

    /** Records a method route format announced by MethodRouters. */
    public static void registeMethodRouter(String format) {
        methodRouters.add(format);
    }

    /** A route that reaches here was not found: the monitor is told and the result is null. */
    public Object invokeRouterMethod(Uri uri, Bundle params, AsyncInvokeMethodCallback callback, IMethodRouterMonitor monitor) {
        if (monitor != null) {
            try {
                monitor.notFound(uri, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
