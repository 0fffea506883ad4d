package com.tencent.bible.habo.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.log.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * HABO 接入统计收集器：收集 Statistic，单条或成批 POST 到收集服务器。
 * The collector URL is the system property {@value #URL_PROPERTY}; without it statistics are dropped.
 */
public class AccessCollector {

	private static final String TAG = "AccessCollector";

	/** Setting that points the collector at its server, e.g. http://127.0.0.1:18080/habo. */
	public static final String URL_PROPERTY = "habo.collector.url";

	/** Each statistic is sent as soon as it is reported. */
	public static final int MODE_REALTIME = 0;
	/** Statistics are sent batchSize at a time, or when reportInterval has passed since the first one waited. */
	public static final int MODE_BATCH = 1;

	/** The reporting client, sent with every upload. */
	public static class Client {
		private int appId;
		private int platform;
		private String uid;
		private String deviceInfo;
		private String versionName;
		private int versionCode;

		public void setAppId(int appId) { this.appId = appId; }

		public void setPlatform(int platform) { this.platform = platform; }

		public void setUid(String uid) { this.uid = uid; }

		public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }

		public void setVersionName(String versionName) { this.versionName = versionName; }

		public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
	}

	private final Context context;
	private Client client = new Client();
	private int reportMode = MODE_REALTIME;
	private int batchSize = 1;
	private long reportInterval;

	private final List<Statistic> pending = new ArrayList<Statistic>();
	private boolean flushScheduled;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "habo-collector");
			t.setDaemon(true);
			return t;
		}
	});

	public AccessCollector(Context context) {
		this.context = context;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public void setReportMode(int reportMode) {
		this.reportMode = reportMode;
	}

	public void setBatchSize(int batchSize) {
		this.batchSize = Math.max(1, batchSize);
	}

	public void setReportInterval(long reportInterval) {
		this.reportInterval = reportInterval;
	}

	/**
	 * A pooled statistic with the time, network type and client fields filled in.
	 */
	public Statistic obtainStatistic() {
		Statistic statistic = Statistic.obtain();
		statistic.setValue(Statistic.IDX_STIME, System.currentTimeMillis() / 1000);
		statistic.setValue(Statistic.IDX_APN, context != null ? NetworkUtil.getNetworkTypeName(context) : null);
		statistic.setValue(Statistic.IDX_APPID, client.appId);
		statistic.setValue(Statistic.IDX_RELEASEVERSION, client.versionName);
		statistic.setValue(Statistic.IDX_BUILD, client.versionCode);
		statistic.setValue(Statistic.IDX_TOUIN, client.uid);
		return statistic;
	}

	/**
	 * Queues the statistic; it is sent from the collector's thread and recycled afterwards.
	 */
	public void report(final Statistic statistic) {
		if (statistic == null) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				pending.add(statistic);
				if (reportMode != MODE_BATCH || pending.size() >= batchSize) {
					flush();
				} else if (!flushScheduled) {
					flushScheduled = true;
					executor.schedule(new Runnable() {
						@Override
						public void run() {
							flushScheduled = false;
							flush();
						}
					}, reportInterval, TimeUnit.MILLISECONDS);
				}
			}
		});
	}

	/** Runs on the collector's thread. */
	private void flush() {
		if (pending.isEmpty()) {
			return;
		}
		List<Statistic> batch = new ArrayList<Statistic>(pending);
		pending.clear();
		StringBuilder builder = new StringBuilder();
		builder.append("platform=").append(client.platform);
		builder.append("&deviceinfo=").append(Statistic.encodeValue(client.deviceInfo));
		String body = Statistic.buildReport(builder, batch);
		if (body != null) {
			post(body);
		}
		for (Statistic statistic : batch) {
			statistic.recycle();
		}
	}

	private void post(String body) {
		String url = System.getProperty(URL_PROPERTY);
		if (TextUtils.isEmpty(url)) {
			LogUtil.w(TAG, "no collector url (" + URL_PROPERTY + "), statistics dropped");
			return;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			byte[] data = body.getBytes("utf-8");
			connection.setFixedLengthStreamingMode(data.length);
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			int code = connection.getResponseCode();
			LogUtil.d(TAG, "report " + code + ": " + body);
		} catch (Exception e) {
			LogUtil.w(TAG, "report failed: " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
