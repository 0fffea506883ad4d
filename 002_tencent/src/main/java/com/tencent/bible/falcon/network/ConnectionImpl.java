/*
 * Wraps a native connection engine from the "falcon" library and relays its events back into Java.
 * A static block loads the library and calls native_init once. Each instance then hands a weak
 * reference to itself to native_setup, and the static postEventFromNative uses that reference to
 * dispatch events by id to the on* methods, which forward them to the IConnectionCallback set
 * through setCallback. postMessage keeps its object in a map under a fresh integer ref and passes
 * only the ref down; onMsgProc later removes the object by that ref and gives it to the
 * MessageHandler from the latest postMessage call.
 */
package com.tencent.bible.falcon.network;

import android.util.SparseArray;

import com.tencent.bible.falcon.util.Native;
import com.tencent.bible.falcon.util.log.FLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ConnectionImpl implements IConnection {

    // 消息关键字
    private static final int MSG_ID_ON_START = 0;
    private static final int MSG_ID_ON_CONNECT = 1;
    private static final int MSG_ID_ON_DISCONNECT = 2;
    private static final int MSG_ID_ON_ERROR = 3;
    private static final int MSG_ID_ON_TIMEOUT = 4;
    private static final int MSG_ID_ON_RECV = 5;
    private static final int MSG_ID_ON_SENDBEGIN = 6;
    private static final int MSG_ID_ON_SENDEND = 7;
    private static final int MSG_ID_ON_MSGPROC = 8;

    // 消息号与消息名称的映射
    private static SparseArray<String> msgMap;
    static {
        msgMap = new SparseArray<String>();
        msgMap.put(MSG_ID_ON_START, "onStart");
        msgMap.put(MSG_ID_ON_CONNECT, "onConnect");
        msgMap.put(MSG_ID_ON_DISCONNECT, "onDisconnect");
        msgMap.put(MSG_ID_ON_ERROR, "onError");
        msgMap.put(MSG_ID_ON_TIMEOUT, "onTimeout");
        msgMap.put(MSG_ID_ON_RECV, "onRecv");
        msgMap.put(MSG_ID_ON_SENDBEGIN, "onSendBegin");
        msgMap.put(MSG_ID_ON_SENDEND, "onSendEnd");
        msgMap.put(MSG_ID_ON_MSGPROC, "onMsgProc");
    }

    private static final String TAG = "ConnectionImpl";

    // 本地库是否加载成功
    private static volatile boolean mIsLoaded = false;

    // 连接回调
    private IConnectionCallback mCallback;

    // 消息处理 handler
    private MessageHandler mMsgProc;

    // 用于缓存HandlerMessage参数的Object
    private ConcurrentHashMap<Integer, Object> mMsgObjectMap = new ConcurrentHashMap<Integer, Object>();

    // Object存储的索引
    private AtomicInteger mReferenceNo = new AtomicInteger(1);

    // 连接类型
    private int mType;

    // 本地引擎 context
    @SuppressWarnings("unused")
    private int mNativeContext; // accessed by native methods

    static {
        // Either call may fail; an UnsatisfiedLinkError or Exception from either resets mIsLoaded
        // to false, so the class still loads and every instance takes the no-native path.
        try {
            mIsLoaded = Native.loadLibrary("falcon");
            native_init();
        } catch (UnsatisfiedLinkError ex) {
            FLog.info(TAG, "System.loadLibrary failed", ex);
            mIsLoaded = false;
        } catch (Exception ex) {
            FLog.info(TAG, "System.loadLibrary failed", ex);
            mIsLoaded = false;
        }
        FLog.info(TAG, "loadLibrary return " + mIsLoaded);
    }

    /**
     * mType keeps the requested type only when the library loaded, so getConnectionType reports 0
     * otherwise; native code is given a WeakReference, which postEventFromNative later resolves.
     */
    public ConnectionImpl(int type) {
        // 初始化参数
        mMsgProc = null;
        mCallback = null;
        // 初始化连接
        mType = 0;
        // 初始化本地引擎
        if (mIsLoaded) {
            mType = type;
            native_setup(new WeakReference<ConnectionImpl>(this), mType, 1);
        }
    }

    public static boolean isLibLoaded() {
        return mIsLoaded;
    }

    /**
     * 释放本地资源
     */
    protected void finalize() {
        // Any Throwable from native_finalize is swallowed so it never leaves finalization.
        try{
            native_finalize();
        } catch (Throwable th){

        }
    }

    private final native void native_setup(Object avobject, int type, int serverDown);

    private final native void native_finalize();

    private static final native void native_init();

    /**
     * 投递消息，并设置消息处理handler
     *
     * @param processor 消息处理handler
     */
    public boolean postMessage(int msg, Object object, int param, MessageHandler processor) {
        // Each call replaces mMsgProc, so onMsgProc uses whichever handler was set last. Example:
        // the first non-null object is stored under ref 1 and the next under ref 2; a null object
        // goes down as ref 0 and nothing is stored.
        if (!mIsLoaded) {
            FLog.error(TAG, "postMessage failed:lib is unloaded");
            return false;
        }
        mMsgProc = processor;
        // HandlerMessage的Object为null时，引用为0
        Integer ref = 0;
        if (object != null) {
            ref = mReferenceNo.getAndIncrement();
            mMsgObjectMap.put(ref, object);
        }
        return postMessage(msg, ref, param);
    }

    /**
     * native method
     */
    public native boolean sendData(byte[] buffer, int len, int type, int tag);

    public native void removeSendData(int type);

    public native void removeAllSendData();

    public native boolean isSendDone(int type);

    public native void wakeUp();

    /**
     * 异步消息投递方法
     */
    public native boolean postMessage(int msg, int ref, int param);

    /**
     * 设置回调上下文
     *
     * @param callback 连接回调
     */
    public void setCallback(IConnectionCallback callback) {
        mCallback = callback;
    }

    /**
     * 连接
     */
    public native boolean connect(String ip, int port, String localIP, int localPort, int interv, int timeoutType);

    /**
     * 断开连接
     */
    public native boolean disconnect();

    /**
     * 开启引擎
     */
    public native boolean start();

    /**
     * 关闭引擎
     */
    public native boolean stop();

    public native boolean isRunning();

    /**
     * 连接的服务器地址
     */
    public String getServerIP() {
        return null;
    }

    public int getServerPort() {
        return 0;
    }

    public int getConnectionType() {
        return mType;
    }

    /**
     * 本地层上抛java层消息
     */
    @SuppressWarnings("unchecked")
    private static void postEventFromNative(Object tcsRef, int msg, int param1, int param2, Object process) {
        try {
            // A collected connection yields null and the event is dropped; a wrong reference type
            // throws ClassCastException, which the outer catch logs.
            ConnectionImpl conn = ((WeakReference<ConnectionImpl>) tcsRef).get();
            if (conn == null) {
                FLog.error(TAG, "postEventFromNative fail as conn is null. msg:" + msgMap.get(msg));
                return;
            }

            switch (msg) {
                case MSG_ID_ON_CONNECT: {
                    // Any non-zero param1 counts as success; param2 goes on as the error code.
                    boolean isSuccess = param1 != 0;
                    conn.onConnect(isSuccess, param2);
                }
                break;
                case MSG_ID_ON_DISCONNECT: {
                    conn.onDisconnect();
                }
                break;
                case MSG_ID_ON_START: {
                    conn.onStart();
                }
                break;
                case MSG_ID_ON_ERROR: {
                    conn.onError(param1);
                }
                break;
                case MSG_ID_ON_TIMEOUT: {
                    conn.onTimeOut(param1, param2);
                }
                break;
                case MSG_ID_ON_RECV: {
                    // On receive the object argument must be the received bytes.
                    conn.onRecv((byte[]) process);
                }
                break;
                case MSG_ID_ON_SENDBEGIN: {
                    conn.onSendBegin(param1);
                }
                break;
                case MSG_ID_ON_SENDEND: {
                    conn.onSendEnd(param1);
                }
                break;
                case MSG_ID_ON_MSGPROC: {
                    // onMsgProc treats the object argument as the Integer ref that postMessage
                    // passed down, with param1 as the message id and param2 as its parameter.
                    conn.onMsgProc(param1, process, param2);
                }
                break;
                default:
                    FLog.error(TAG, "Unknown message type " + msg);
                    break;
            }
        } catch (Exception ex) {
            // Exceptions from callbacks or casts are logged here and never leave this method.
            FLog.info(TAG, "postEventFromNative Exception", ex);
        }
    }

    /**
     * The level argument is ignored; every line is logged at info under the tag "falcon.network".
     */
    public static void printLog(int level, String log) {
        FLog.info("falcon.network", log);
    }

    /**
     * This and the other plain forwarders return false when no callback has been set.
     */
    public boolean onStart() {
        return mCallback == null ? false : mCallback.onStart();
    }

    public boolean onConnect(boolean success, int error) {
        return mCallback == null ? false : mCallback.onConnect(success, error);
    }

    public boolean onDisconnect() {
        return mCallback == null ? false : mCallback.onDisconnect();
    }

    public boolean onError(int error) {
        return mCallback == null ? false : mCallback.onError(error);
    }

    public boolean onTimeOut(int seq, int errorCode) {
        return mCallback == null ? false : mCallback.onTimeOut(seq, errorCode);
    }

    public boolean onRecv(byte[] data) {
        // Unlike the other forwarders, a missing callback here is logged as an error, so dropped
        // received data leaves a trace.
        if (mCallback == null) {
            FLog.error(TAG, "onRecv data ,but mCallback is null.");
            return false;
        }
        return mCallback.onRecv(data);
    }

    public boolean onSendBegin(int tag) {
        return mCallback == null ? false : mCallback.onSendBegin(tag);
    }

    public boolean onSendEnd(int tag) {
        return mCallback == null ? false : mCallback.onSendEnd(tag);
    }

    public boolean onMsgProc(int msg, Object ref, int param) {
        // Without a handler the object stays in mMsgObjectMap. Because remove takes the entry out,
        // each stored object is handed over at most once; ref 0 finds nothing, so the handler gets
        // null.
        if (mMsgProc == null) {
            return false;
        }
        Object object = mMsgObjectMap.remove((Integer) ref);
        mMsgProc.process(msg, object, param);
        return true;
    }
}
