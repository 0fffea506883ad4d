/*
 * Receives the value a routed method hands back through its callback.
 */
package com.tencent.bible.router.method;

public interface AsyncInvokeMethodCallback<T>
{
    public void onInvokeFinish(T result);
}
