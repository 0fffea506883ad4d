/*
 * Routes URI-addressed method calls to invokers kept in a static table, and falls back to a remote
 * call through RouterManager when no local entry matches. Each public invoke overload ends in
 * invoke(Uri, Bundle, ClassLoader, callback), which calls doInvoke and unwraps ParcelableResult
 * values with the caller's class loader, both for the returned value and inside a wrapped
 * callback. doInvoke fills and sorts the table on first use, lets monitors veto a call, merges URI
 * extras with caller params, and runs the first matching invoker. The shared sLocalMonitor passes
 * each monitor event on to every entry in sMonitors. Sorting happens only when initIfNeed finds
 * the table empty, so entries that map adds later stay unsorted.
 */
package com.tencent.bible.router.method;

import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.bible.router.ExtraTypes;
import com.tencent.bible.router.IMethodRouterMonitor;
import com.tencent.bible.router.Path;
import com.tencent.bible.router.RouterContext;
import com.tencent.bible.router.RouterManager;
import com.tencent.bible.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MethodRouters
{

    /**
     * doInvoke scans this list in order and stops at the first match, so the sort order decides
     * which of several overlapping formats wins.
     */
    private static List<ModuleInterfaceMapping> mappings = new ArrayList<ModuleInterfaceMapping>();

    private static final String TAG = "MethodRouters";
   
    /**
     * A synchronized list, because the monitor methods below copy it before they iterate, and
     * registration may happen at the same time.
     */
    private static List<IMethodRouterMonitor> sMonitors = Collections.synchronizedList(new ArrayList<IMethodRouterMonitor>());
    
    /**
     * Runs only while the table is empty. If init adds no entries, the table stays empty and init
     * and sort run again on every call.
     */
    private static void initIfNeed()
    {
        if (mappings.isEmpty())
        {
            MethodRouterInit.init(RouterContext.sContext);
            sort();
        }
    }

    /**
     * Appends without sorting or checking for duplicates, so two entries with the same format can
     * both be present. The format is also registered with RouterManager.
     */
    static void map(String format, ModuleInterfaceInvoker interfaceCompact, ExtraTypes extraTypes)
    {
        mappings.add(new ModuleInterfaceMapping(format, interfaceCompact, extraTypes));
        RouterManager.registeMethodRouter(format);
    }

    /**
     * 按路由规则字符串逆序排序，使前缀相同时较长的路由规则优先匹配。
     */
    private static void sort()
    {
        // Example: the formats "a/b" and "a/b/c" compare to -2 in natural order. Negated this
        // gives 2, so "a/b/c" sorts first and is tried first.
        Collections.sort(mappings, new Comparator<ModuleInterfaceMapping>()
        {
            @Override
            public int compare(ModuleInterfaceMapping lhs, ModuleInterfaceMapping rhs)
            {
                return lhs.getFormat().compareTo(rhs.getFormat()) * -1;
            }
        });
    }

    public static <T> T invoke(String uri)
    {
        // Has no params, class loader or callback, so a ParcelableResult return throws
        // IllegalArgumentException.
        return MethodRouters.invoke(Uri.parse(uri));
    }

    public static <T> T invoke(String uri, ClassLoader resultClassLoader)
    {
        // Passes a null callback, so transferCallback gives null and only the direct return value
        // is unwrapped.
        return MethodRouters.invoke(uri, resultClassLoader, null);
    }
    
    public static <T> T invoke(String uri, ClassLoader resultClassLoader, AsyncInvokeMethodCallback<T> callback)
    {
        return MethodRouters.invoke(Uri.parse(uri), null, resultClassLoader, callback);
    }

    /**
     * No class loader is passed, so a ParcelableResult result throws here too.
     */
    public static <T> T invoke(String uri, Bundle params, AsyncInvokeMethodCallback<T> callback)
    {
        return MethodRouters.invoke(Uri.parse(uri), params, callback);
    }
    
    public static <T> T invoke(Uri uri)
    {
        // Params and callback are null, and the class loader is also null further down the chain,
        // so any ParcelableResult return throws.
        return MethodRouters.invoke(uri, null, null);
    }

    public static <T> T invoke(Uri uri, Bundle params, AsyncInvokeMethodCallback<T> callback)
    {
        return MethodRouters.invoke(uri, params, null, callback);
    }

    /**
     * 将异步调用call方法的返回值接口转换为后末端真实返回值接口。
     */
    private static AsyncInvokeMethodCallback transferCallback(final AsyncInvokeMethodCallback orignalCallback, final ClassLoader resultClassLoader)
    {
        // Without a callback, null is passed on, and the invoker receives no callback.
        if (orignalCallback != null)
        {
           return new AsyncInvokeMethodCallback()
           {

                @Override
                public void onInvokeFinish(Object result)
                {
                    // The unwrapping rule is the same as for the direct return value. The
                    // exception is thrown in whatever context the invoker calls the callback from.
                    if (result != null && result instanceof ParcelableResult)
                    {
                        ParcelableResult taget = (ParcelableResult)result;
                        if (resultClassLoader == null)
                        {
                            throw new IllegalArgumentException("You must specified the resultClassLoader as the result is Parcelable/List/Map.");
                        }
                        else
                        {
                            orignalCallback.onInvokeFinish(taget.getResult(resultClassLoader));
                        }
                    }
                    else
                    {
                        orignalCallback.onInvokeFinish(result);
                    }
                }
            };
        }
        
        return null;
    }
    
    /**
     * @param resultClassLoader 返回值类型为Parcelable/List/Map类型时，需要设置该值，暂不支持自定义类型。
     */
    public static <T> T invoke(Uri uri, Bundle params, ClassLoader resultClassLoader, AsyncInvokeMethodCallback<T> callback)
    {
        // With local=false and no explicit monitor, sLocalMonitor gets the before and after hooks,
        // and a miss falls through to the remote call.
        Object result = doInvoke(uri, params, transferCallback(callback, resultClassLoader), null, false);
        if (result != null)
        {
            // A Parcelable, List or Map result comes back as marshalled bytes. It can only be
            // rebuilt with a class loader, otherwise the call throws.
            if (result instanceof ParcelableResult)
            {
                if (resultClassLoader == null)
                {
                    throw new IllegalArgumentException("You must specified the resultClassLoader as the result is Parcelable/List/Map.");
                }
                else
                {
                    result = ((ParcelableResult)result).getResult(resultClassLoader);
                }
            }
        }
        
        // An unchecked cast: a wrong T fails with ClassCastException at the caller's assignment,
        // not here.
        return (T)result;
    }
    
    public static <T> T doInvoke(Uri uri, Bundle params, AsyncInvokeMethodCallback<T> callback, IMethodRouterMonitor monitor, boolean local)
    {
        Object result = null;
        initIfNeed();
        // Only non-local calls consult sLocalMonitor. A true return vetoes the call and gives
        // null, with no invoker, after hook or remote call. An exception from a monitor is logged
        // and the call goes on.
        if (!local && sLocalMonitor != null)
        {
            try
            {
                if (sLocalMonitor.beforeInvoke(uri, params))
                {
                    return null;
                }
            }
            catch (Exception e)
            {
                LogUtil.d(TAG, e.getMessage(), e);
            }
        }
        
        // The request URI is parsed into a Path once and then reused for every entry's match.
        Path uriPath = Path.create(uri);
        for (ModuleInterfaceMapping mapping : mappings)
        {
            if (mapping.match(uriPath))
            {
                // URI path arguments and query values go in first, then the caller params, so on a
                // shared key the caller's value wins.
                Bundle b = mapping.parseExtras(uri);
                if (params != null)
                {
                    b.putAll(params);
                }
                result = mapping.getMethod().invoke(b, callback);
                
                // Local calls report only to the monitor that was passed in. Other calls report to
                // sLocalMonitor. A hook exception is logged and the result is still returned.
                if (local)
                {
                    if (monitor != null)
                    {
                        try
                        {
                            monitor.afterInvoke(uri, params);
                        }
                        catch (Exception e)
                        {
                            LogUtil.d(TAG, e.getMessage(), e);
                        }
                    }
                }
                else if (sLocalMonitor != null)
                {
                    try
                    {
                        sLocalMonitor.afterInvoke(uri, params);
                    }
                    catch (Exception e)
                    {
                        LogUtil.d(TAG, e.getMessage(), e);
                    }
                  
                }
                // Returns after the first match; later entries are never tried, even when they
                // would also match.
                return (T)result;
            }
        }
        
        // On a miss, a non-local call is sent on remotely together with sLocalMonitor. A local
        // call only reports notFound to the given monitor and returns null.
        if (!local)
        {
            LogUtil.debug(TAG, "try to invoke remote method :" + uri);
            result = RouterManager.getInstance(RouterContext.sContext).invokeRouterMethod(uri, params, callback, sLocalMonitor);
        }
        else if (monitor != null)
        {
            try
            {
                monitor.notFound(uri, params);
            }
            catch (Exception e)
            {
                LogUtil.d(TAG, e.getMessage(), e);
            }
        }

        return (T)result;
    }

    /**
     * Null is ignored. The same monitor can be added twice and then gets every event twice; each
     * remove takes out one occurrence.
     */
    public static void registeMethodRouterMonitor(IMethodRouterMonitor monitor)
    {
        if (monitor != null)
        {
            sMonitors.add(monitor);
        }
    }
    
    public static void unRgisteMethodRouterMonitor(IMethodRouterMonitor monitor)
    {
        if (monitor != null)
        {
            sMonitors.remove(monitor);
        }
    }
    
    /**
     * Public and volatile, so it can be replaced. Setting it to null turns off the before and
     * after hooks for non-local calls.
     */
    public static volatile IMethodRouterMonitor sLocalMonitor = new IMethodRouterMonitor.Stub()
    {

        @Override
        public void notFound(Uri uri, Bundle params) throws RemoteException
        {
            // Iterates over a copy, so monitors can register or unregister during the loop. A
            // monitor that throws stops the loop, and the monitors after it are not called.
            for (IMethodRouterMonitor monitor : new ArrayList<IMethodRouterMonitor>(sMonitors))
            {
                if (monitor != null)
                {
                    monitor.notFound(uri, params);
                }
                
            }
        }

        @Override
        public boolean beforeInvoke(Uri uri, Bundle params) throws RemoteException
        {
            // The first monitor that returns true vetoes the call, and the monitors after it are
            // not asked.
            for (IMethodRouterMonitor monitor : new ArrayList<IMethodRouterMonitor>(sMonitors))
            {
                if (monitor != null)
                {
                    if (monitor.beforeInvoke(uri, params))
                    {
                        return true;
                    }
                }
            }
            
            return false;
        }

        @Override
        public void afterInvoke(Uri uri, Bundle params) throws RemoteException
        {
            // Every registered monitor is told in turn, in registration order.
            for (IMethodRouterMonitor monitor : new ArrayList<IMethodRouterMonitor>(sMonitors))
            {
                if (monitor != null)
                {
                    monitor.afterInvoke(uri, params);
                }

            }
        }
    };

}
