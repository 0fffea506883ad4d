/*
 * Lazy process-wide singleton around one ThreadPoolExecutor that runs submitted Runnables off the
 * calling thread. getInstance creates the instance on its first call, using double-checked
 * locking, and execute hands each task to the executor.
 */
package com.obratec.utility;

import android.annotation.SuppressLint;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理工具类
 */
public class ThreadPoolManager {

	/**
	 * 主动为线程池创建一个或多个线程，即使线程池线程数量为0也是一样，不会销毁线程，直到线程池核心数目
	 */
	private static final int CORE_POOL_SIZE = 5;
	/**
	 * 线程池最大线程数
	 */
	private static final int MAX_POOL_SIZE = 8;
	/**
	 * 多余线程等待时间
	 */
	private static final int KEEP_ALIVE_SECONDS = 0;

	/**
	 * Declared volatile so that threads taking the unsynchronized first check in getInstance see a
	 * fully built instance.
	 */
	private volatile static ThreadPoolManager instance;

	private ThreadPoolExecutor executor = null;

	@SuppressLint("NewApi")
	private ThreadPoolManager() {
		if (null == executor) {
			int corePoolSize = CORE_POOL_SIZE;//核心池的大小（即线程池中的线程数目大于这个参数时，提交的任务会被放进任务队列workQueue）
			int maximumPoolSize = MAX_POOL_SIZE;//最大线程数
			long keepAliveTime = KEEP_ALIVE_SECONDS;//线程没有任务时最多保持多久时间会终止
			TimeUnit unit = TimeUnit.SECONDS;//参数的时间单位，有纳秒、微秒、毫秒、秒、分、时、天
			BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();//一个阻塞队列，用来存储等待执行的任务
			// The LinkedBlockingDeque is unbounded, so once five core threads are busy, further
			// tasks wait in the queue and the pool does not grow toward eight.
			executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);

		}
	}

	public static ThreadPoolManager getInstance() {
		if (instance == null) { // 避免不必要的同步
			synchronized (ThreadPoolManager.class) { // 同步
				if (instance == null) { // 确保第一个线程true之后，别的线程false，执行实例化
					instance = new ThreadPoolManager(); // 实例化对象
				}
			}
		}
		return instance;
	}

	/**
	 * 执行任务
	 * 
	 * @param r
	 */
	public final void execute(Runnable r) {
		executor.execute(r);
	}

	/**
	 * 执行回收
	 */
	private void shutdown() {
		executor.shutdown();
	}
}
