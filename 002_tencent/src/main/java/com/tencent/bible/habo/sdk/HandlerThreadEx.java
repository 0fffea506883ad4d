/*
 * Wraps a HandlerThread so that its Handler, and optionally a Messenger built on that Handler, are
 * created lazily. The constructor and both getters call initThread, which fills in only the
 * missing pieces. Messages that arrive on the thread are routed through handleMessage to the
 * current callback. That callback can be replaced later with setCallback.
 */
package com.tencent.bible.habo.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;

/**
 * 线程的封装类
 */
public class HandlerThreadEx implements Handler.Callback {

	private Handler.Callback callback;

	private Handler handler;
	private Messenger messenger;
	
	private String threadName;
	private int priority = Process.THREAD_PRIORITY_DEFAULT;
	private boolean useMessenger;
	
	private HandlerThread thread;

	
	public HandlerThreadEx(String name, boolean useMessenger, int priority,
			Handler.Callback callback) {
		super();
		setThreadName(name);
		setUseMessenger(useMessenger);
		setPriority(priority);
		setCallback(callback);
		
		initThread();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// With no callback set, the message is reported as unhandled.
		if (callback != null) {
			return callback.handleMessage(msg);
		}
		return false;
	}

	/**
	 * Synchronized so that concurrent getters cannot each build a separate Handler or Messenger.
	 */
	synchronized protected void initThread() {
		if (thread == null || !thread.isAlive() || handler == null || (useMessenger && messenger == null)) {
			if (thread == null) {
				thread = new HandlerThread(getThreadName(), getPriority());
			}
			if (!thread.isAlive()) {
				thread.start();
			}
			// The Handler is bound to this object, not to callback, so swapping the callback later
			// needs no new Handler.
			if (thread.isAlive()) {
				handler = new Handler(thread.getLooper(), this);
			}
			if (useMessenger && handler != null) {
				messenger = new Messenger(handler); 
			}
		}
	}
	
	public Handler getHandler() {
		initThread();
		return handler;
	}

	/**
	 * Null unless the thread was made with useMessenger.
	 */
	public Messenger getMessenger() {
		initThread();
		return messenger;
	}
	
	protected void setUseMessenger(boolean useMessenger) {
		this.useMessenger = useMessenger;
	}
	
	public String getThreadName() {
		return threadName;
	}

	private void setThreadName(String threadName) {
		this.threadName = threadName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setCallback(Handler.Callback callback) {
		this.callback = callback;
	}

}
