/*
 * Sends protocol requests from subclasses to the network engine and returns their results to the
 * callers' callbacks, without the shared listener holding those callbacks directly. sendRequest
 * stores the callback and the request type as extras on the request. It attaches a listener that
 * reaches the manager only through a weak reference, and records the request against its UI
 * requester in a static map shared by all managers. When a response arrives, the listener passes
 * the type to the subclass hooks, which call notifyCallback or notifyCallbackWithMessage to take
 * the callback out of the request and hand it the result. cancelRequests strips the callback from
 * each tracked request of a requester, so later notifications find nothing to call.
 */
package com.tencent.mtgp.app.base.manager;

import com.tencent.bible.utils.collections.MultiHashMap;
import com.tencent.mtgp.network.NetworkEngine;
import com.tencent.mtgp.network.request.ProtocolRequest;
import com.tencent.mtgp.network.request.ProtocolRequestListener;
import com.tencent.mtgp.network.request.ProtocolResponse;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public abstract class BaseModuleManager {

    /**
     * 请求回调监听，仅弱引用持有本Manager。
     */
    private ManagerRequestListener listener = new ManagerRequestListener(this);

    /**
     * 某个UIRequester发出的请求列表
     */
    private static MultiHashMap<Integer, ProtocolRequest> pendingRequests = new MultiHashMap<Integer, ProtocolRequest>();

    /**
     * Records the request under the requester's hash code so cancelRequests can find it later. A
     * requester that has already finished is not tracked, because UIManagerCallback would drop its
     * results anyway.
     */
    private static void trackRequest(UIRequester requester, ProtocolRequest request) {
        // 仅当Requester未失效且request不为空时，对请求进行跟踪
        if (requester == null || requester.isHostFinished() || request == null) {
            return;
        }
        pendingRequests.add(requester.hashCode(), request);
    }

    /**
     * 请求完成后移除对它的跟踪；若UIRequester已失效，则移除其所有请求的回调。
     */
    private static void untrackOrCancel(UIRequester requester, ProtocolRequest request) {
        if (requester != null) {
            if (requester.isHostFinished()) {
                // The requester finished while this request was in flight, so every request it
                // still has pending loses its callback, not just this one.
                BaseModuleManager.cancelRequests(requester);
            } else {
                // On normal completion, only this request leaves the requester's tracked set.
                pendingRequests.removeValue(requester.hashCode(), request);
            }
        }
    }

    /**
     * 移除某个请求者发出的所有请求的回调。
     */
    public static void cancelRequests(UIRequester requester) {
        if (requester == null) {
            return;
        }

        // The whole entry is removed, so later untrack calls for these requests find nothing to
        // remove.
        HashSet<ProtocolRequest> requests = pendingRequests.remove(requester.hashCode());
        if (requests != null) {
            if (requests.isEmpty())
                return;

            HashSet<ProtocolRequest> requestsCopy = new HashSet<ProtocolRequest>(requests);
            // Each request loses its callback extra. When its response arrives, notifyCallback
            // reads null and delivers nothing.
            for (ProtocolRequest request : requestsCopy) {
                // 移除回调引用
                request.removeExtra("__manager_callback__");
            }
        }
    }

    /**
     * 请求刷新
     */
    protected void requestRefresh(ProtocolRequest request, IManagerCallback callback) {
        sendRequest(request, callback, RequestType.Refresh);
    }

    /**
     * 请求加载更多。
     */
    protected void requestLoadMore(ProtocolRequest request, IManagerCallback callback) {
        sendRequest(request, callback, RequestType.LoadMore);
    }

    /**
     * 发出请求。对于请求类型仅为Refresh、LoadMore可以设置async。
     */
    private void sendRequest(ProtocolRequest request, IManagerCallback callback, RequestType type) {
        if (request != null) {
            // The shared listener holds this manager only weakly. If the manager is collected
            // before the response, no hook runs.
            request.setListener(listener);
            // The callback and the type travel with the request and are read back by the listener
            // and the notify methods.
            request.putExtra("__manager_callback__", callback);
            request.putExtra("__action_type__", type);
            // Both entry points pass Refresh or LoadMore, so requests sent through them run
            // asynchronously with a retry count of 1.
            if (type == RequestType.Refresh || type == RequestType.LoadMore) {
                request.setAsync(true);
                request.setRetryCount(1);
            } else {
                request.setAsync(false);
            }
            // Only UIManagerCallback carries a requester. Any other callback, or one whose
            // requester was already collected, yields null, and the request is not tracked.
            UIRequester requester = (callback instanceof UIManagerCallback) ? ((UIManagerCallback) callback).getRequester()
                    : null;
            trackRequest(requester, request);
            NetworkEngine.getInstance().transfer(request);
        }
    }

    /**
     * 请求成功时，调用此回调方法。不直接使用调用者的Callback对象，以防止内存泄漏。
     */
    protected void onRequestSuccess(RequestType type, int requestId, ProtocolRequest request, ProtocolResponse response) {
    }

    /**
     * 请求失败时，调用此回调方法。不直接使用调用者的Callback对象，以防止内存泄漏。
     */
    protected void onRequestFailure(RequestType type, int requestId, ProtocolRequest request, ProtocolResponse response) {
    }

    /**
     * 将结果通知给请求时设置的回调。
     */
    protected static <RESULT> void notifyCallback(int requestId, ProtocolRequest request, RESULT result, Object... args) {
        // Removing the extra makes delivery one-shot: a second notify for the same request, or one
        // after cancelRequests, gets null and does nothing.
        IManagerCallback<RESULT> managerCallback = (IManagerCallback<RESULT>) request
                .removeExtra("__manager_callback__");
        if (managerCallback != null) {
            if (managerCallback instanceof UIManagerCallback) {
                // The request is untracked before dispatch. If the requester has finished, this
                // also cancels its other pending requests.
                untrackOrCancel(((UIManagerCallback) managerCallback).getRequester(), request);
            }
            // The type extra is consumed here. The listener only read it with getExtra, so it is
            // still present when a subclass hook calls this method.
            managerCallback.dispatchResult(requestId, (RequestType) request.removeExtra("__action_type__"), result, args);
        }
    }

    /**
     * notify callback with message.
     */
    protected static void notifyCallbackWithMessage(int requestId, ProtocolRequest request, int resultMsgCode, String resultMsg, Object... args) {
        IManagerCallback managerCallback = (IManagerCallback) request
                .removeExtra("__manager_callback__");
        if (managerCallback != null) {
            if (managerCallback instanceof UIManagerCallback) {
                untrackOrCancel(((UIManagerCallback) managerCallback).getRequester(), request);
            }
            managerCallback.dispatchResultWithMessage(requestId, (RequestType) request.removeExtra("__action_type__"), resultMsgCode, resultMsg, args);
        }
    }

    /**
     * notify failure callback only.
     */
    protected static void notifyFailure(ProtocolRequest request, int resultMsgCode, String resultMsg, Object... args) {
        // Passes requestId 0, so the callback cannot tell which request failed by its id.
        notifyCallbackWithMessage(0, request, resultMsgCode, resultMsg, args);
    }

    /**
     * Manager中的网络请求回调。
     */
    private static class ManagerRequestListener implements ProtocolRequestListener {
        /**
         * 只持有BaseModuleManager实例不直接持有调用者的{@link IManagerCallback}实例，以防止内存泄漏。
         */
        private WeakReference<BaseModuleManager> managerRef;

        public ManagerRequestListener(BaseModuleManager manager) {
            managerRef = new WeakReference<BaseModuleManager>(manager);
        }

        @Override
        public void onSuccess(int id, ProtocolRequest request, ProtocolResponse response) {
            BaseModuleManager manager = managerRef.get();
            if (manager != null) {
                // If the manager has already been collected, the response is ignored and the
                // caller's callback is never notified.
                manager.onRequestSuccess((RequestType) request.getExtra("__action_type__"), id, request, response);
            }
        }

        @Override
        public void onFailure(int id, ProtocolRequest request, ProtocolResponse response) {
            BaseModuleManager manager = managerRef.get();
            if (manager != null) {
                manager.onRequestFailure((RequestType) request.getExtra("__action_type__"), id, request, response);
            }
        }
    }
}
