/*
 * Runs the system ping command against every entry of hosts in parallel on the shared ThreadPool
 * and logs each output line. The callback fires once all jobs finish or 40 s pass. A
 * CountDownLatch sized to hosts.length connects the jobs to the waiting thread, and each job
 * counts it down once in its finally block.
 */
package com.tencent.bible.falcon.pulse;

import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.thread.ThreadPool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PingDiagnosis {

	/**
	 * Used as the -c count, while "-w 10" caps each ping run at 10 s.
	 */
	public static int pingCount = 2;
	private static String busyboxPath = "/system/xbin/busybox ";
	public static String hosts[] = {
			"tgpmobile.serviceproxy.qq.com", 
			"wns.qq.com", 
			"m.qpic.cn",
			"weixin.qq.com",
			};

	public void startDiagnosis(final PingDiagnosisCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				final CountDownLatch latch = new CountDownLatch(hosts.length);
				for (final String host : hosts) {
					ThreadPool.getInstance().submit(new ThreadPool.Job<Object>() {

						@Override
						public Object run(ThreadPool.JobContext context) {
							try {
								String cmd = "ping -c " + pingCount + " -w 10 " + host;
								FLog.logWarn("PingDiagnosis", "runcmd=" + busyboxPath + cmd);
								InputStreamReader r = null;
								try {
									Process process = Runtime.getRuntime().exec(
											cmd);
									r = new InputStreamReader(
											process.getInputStream());
									BufferedReader returnData = new BufferedReader(
											r);
									String line = "";
									// Reading until the stream ends keeps the job busy for the
									// whole ping run.
									while ((line = returnData.readLine()) != null) {
										FLog.logWarn("PingDiagnosis", line);
									}
									r.close();
									process.destroy();
								} catch (IOException e) {
									FLog.logWarn("PingDiagnosis", cmd + ":"
											+ e.getStackTrace());
								}
							} catch (Throwable e) {
								FLog.logVerboseWithError("PingDiagnosis",
										e.getMessage(), e);
							} finally {
								// Being in finally, it releases the waiting thread even when the
								// command fails or throws.
								latch.countDown();
								FLog.flushLogs();
							}
							return null;
						}
					});
				}
				try {
					// Waits at most 40 s. Jobs still running after that keep logging but no longer
					// hold back the callback.
					latch.await(40, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					FLog.logVerboseWithError("PingDiagnosis", e.getMessage(), e);
				} finally {
					// Also in finally, so the callback fires after a timeout or an interrupt as
					// well.
					callback.onComplete();
				}
			};
		}.start();
	}

	public interface PingDiagnosisCallback {
		public void onComplete();
	}

}
