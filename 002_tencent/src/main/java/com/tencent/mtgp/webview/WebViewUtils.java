/*
 * Checks whether a system WebView can load by calling WebViewFactory.getProvider through
 * reflection. When that call fails, it scans the failure's stack trace for known missing-package
 * messages.
 */
package com.tencent.mtgp.webview;

import android.os.Build;
import android.util.Log;

import com.tencent.bible.utils.log.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class WebViewUtils {

    private static final String TAG = "WebViewUtils";
    /**
     * Filled once in the static block and only read afterwards; a stack trace containing either
     * entry counts as a missing WebView.
     */
    private static final Set<String> webViewErrorKeywords = new HashSet<>();

    static {
        webViewErrorKeywords.add("android.webkit.WebViewFactory$MissingWebViewPackageException");
        webViewErrorKeywords.add("No WebView installed");
    }

    /**
     * Only an InvocationTargetException, or a Throwable outside the four caught reflection types,
     * can return false, and only when its stack trace contains one of the keywords. Everything
     * else reports true.
     */
    public static boolean isWebViewAvailable(){
        try {
            // The null receiver makes this a static call, and null parameter types and values
            // select and call the no-argument overload.
            invokeMethod("android.webkit.WebViewFactory", "getProvider", null, null, null);
        }
        catch(ClassNotFoundException e){
            LogUtil.d(TAG, e.getMessage(), e);
        }
        catch(NoSuchMethodException e){
            LogUtil.d(TAG, e.getMessage(), e);
        }
        catch(InvocationTargetException e){
            LogUtil.d(TAG, e.getMessage(), e);
            // Failures thrown inside getProvider arrive wrapped here, and Log.getStackTraceString
            // includes the cause chain, so the inner exception's name and message are searched
            // too.
            if(isMissingWebViewError(e)) return false;
        }
        catch(IllegalAccessException e){
            LogUtil.d(TAG, e.getMessage(), e);
        }
        catch(Throwable e){
            if(isMissingWebViewError(e)) return false;
        }
        return true;
    }

    private static boolean isMissingWebViewError(Throwable e){
        try {
            // Any failure while building or scanning the trace is swallowed and reported as not
            // missing.
            String stackTrace = Log.getStackTraceString(e);
            for(String keyword:webViewErrorKeywords){
                if(stackTrace.contains(keyword)){
                    LogUtil.d(TAG, "Not install system webview in this device [osVer:%d,model:%s]", Build.VERSION.SDK_INT, Build.MODEL);
                    return true;
                }
            }

        }
        catch(Throwable ex){}
        return false;
    }

    private static Object invokeMethod(String className, String methodName, Object receiver, Class<?>[] paramTypes, Object[] paramValues)
            throws  ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Class<?> clz = Class.forName(className);
        Method method = clz.getDeclaredMethod(methodName, paramTypes);
        // setAccessible lets the call reach a method that is not public.
        method.setAccessible(true);
        return method.invoke(receiver, paramValues);
    }
}
