/*
 * Wraps result delivery for UI callers. Before a result or message reaches the subclass, it checks
 * a weakly held requester and drops the result if that requester was collected or reports its host
 * finished. It then runs the handler on the main thread. Callers created without a requester
 * always receive their results.
 */
package com.tencent.mtgp.app.base.manager;

import android.os.Looper;

import com.tencent.bible.utils.thread.ThreadPool;

import java.lang.ref.WeakReference;

/**
 * 在Manager层回调结果时，用于判断UI组件是否已经销毁，如果已经销毁则不执行之后的逻辑处理。
 */
public abstract class UIManagerCallback<RESULT> implements IManagerCallback<RESULT> {

    /**
     * 持有一个弱引用的UIRequester对象，以便在收到回调时通过请求者的状态判断是否需要将结果丢弃。
     */
    private WeakReference<UIRequester> requesterRef;

    /**
     * A null requester leaves the reference unset, which isRequesterGone treats as never gone.
     */
    public UIManagerCallback(UIRequester requester) {
        if (requester != null) {
            // 弱引用
            requesterRef = new WeakReference<>(requester);
        }
    }

    /**
     * @return UI请求者，只能尝试获取而不能保证非空，因为可能请求者已经销毁
     */
    public UIRequester getRequester() {
        return requesterRef != null ? requesterRef.get() : null;
    }

    /**
     * 请求者已被回收或已失效时返回true；未设置请求者时返回false。
     */
    private boolean isRequesterGone() {
        if (requesterRef != null) {
            UIRequester requester = requesterRef.get();
            return requester == null || requester.isHostFinished();
        }
        return false;
    }

    @Override
    public final void dispatchResult(final int requestId, final RequestType requestType, final RESULT result, final Object... args) {
        if (isRequesterGone()) {
            return;
        }

        // On the main thread the handler is called directly and runs before dispatchResult
        // returns. From any other thread it is posted to the UI thread and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onResult(requestId, requestType, result, args);
        } else {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResult(requestId, requestType, result, args);
                }
            });
        }
    }

    @Override
    public final void dispatchResultWithMessage(final int requestId, final RequestType type, final int resultMsgCode, final String resultMsg, final Object... args) {
        if (isRequesterGone()) {
            return;
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            onResultWithMessage(requestId, type, resultMsgCode, resultMsg, args);
        } else {
            ThreadPool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onResultWithMessage(requestId, type, resultMsgCode, resultMsg, args);
                }
            });
        }
    }

    /**
     * Subclasses must implement this. The final dispatch methods call it on the main thread, and
     * only after the liveness check has passed.
     */
    protected abstract void onResult(int requestId, RequestType requestType, RESULT result, Object... args);

    /**
     * Empty by default, so error messages are ignored unless a subclass overrides this method.
     */
    protected void onResultWithMessage(int requestId, RequestType requestType, int resultMsgCode, String msg, Object... args) {
    }
}
