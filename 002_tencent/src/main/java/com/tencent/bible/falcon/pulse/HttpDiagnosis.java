/*
 * Probes HTTP reachability without blocking the caller. startDiagnosis starts one thread that runs
 * checkLocalDns, sends a GET to each entry of urls in turn, and then calls the callback. Every
 * request goes through httpRequest. It returns the HTTP status code, or a fixed sentinel when it
 * catches an exception, and can pass a 200 response body to an optional HttpCallback.
 */
package com.tencent.bible.falcon.pulse;

import com.tencent.bible.falcon.util.log.FLog;
import com.tencent.bible.utils.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDiagnosis {
	/**
	 * Requested in array order, and each request stands alone, so one failure does not stop the
	 * next.
	 */
	private static String[] urls = new String[] {
			"http://imgcache.qq.com/zljk/one.png", "http://www.qq.com" };

	public void startDiagnosis(final HttpDiagnosisCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				checkLocalDns();
				for (String url : urls) {
					try {
						// Connect and read each get 15000 ms, so a slow URL can hold this thread
						// for that long in each phase.
						int code = httpRequest(url, "GET", 15000, 15000, null);
						FLog.logWarn("HttpDiagnosis",
								String.format("request %s with respCode:%d",
										url, code));
						// Flushing after each URL writes its result before the next request
						// starts.
						FLog.flushLogs();
					} catch (Exception e) {
						FLog.logVerboseWithError("HttpDiagnosis",
								e.getMessage(), e);
					}
				}

				// Reached after every URL has been tried, whether its request returned a code or
				// threw.
				if (callback != null) {
					callback.onComplete();
				}
			}
		}.start();
	}

	public static void checkLocalDns() {

		// The lookup request runs only if this one answers 200. Any other code, including the
		// 1024, 2048 and 4096 sentinels, ends the check after logging.
		int ret = httpRequest("http://1234.sngdia.imtmp.net/s", "GET", 15000,
				15000, null);

		if (200 != ret) {
			FLog.logError("HttpDiagnosis", "getLocalDNS fail");
			return;
		}
		ret = httpRequest("http://utp.qq.com/getldns.php?d=1234.sngdia.imtmp.net",
				"GET", 15000, 15000, new HttpCallback() {
					@Override
					public void onResult(String result) {
						FLog.logWarn("HttpDiagnosis",
								"======================localDNS = ["
										+ result
										+ "]======================");
					}
				});
	}

	public static int httpRequest(String urlStr, String method,
			int connTimeout, int readTimeout, HttpCallback callback) {
		int result = 0;
		HttpURLConnection urlCon = null;
		BufferedReader reader = null;
		try {
			String fullUrl = urlStr;
			if (!urlStr.toLowerCase().startsWith("http://")) {
				fullUrl = "http://" + urlStr;
			}
			URL url = new URL(fullUrl);
			urlCon = (HttpURLConnection) url.openConnection();
			urlCon.setReadTimeout(readTimeout);
			urlCon.setConnectTimeout(connTimeout);
			urlCon.setUseCaches(false);
			urlCon.setRequestMethod(method);

			urlCon.setDoInput(true);
			urlCon.setDoOutput(false);
			// This call sends the request and blocks until the status line arrives or a timeout
			// throws.
			result = urlCon.getResponseCode();
			if (callback != null) {
				// A non-200 code with a callback is only logged. Without a callback the body is
				// neither read nor logged.
				if (HttpURLConnection.HTTP_OK == result) {
					StringBuilder sb = new StringBuilder();
					reader = new BufferedReader(
							new InputStreamReader(urlCon.getInputStream()));
					String line = null;
					// readLine drops line terminators, so a body "a\nb" reaches the callback as
					// "ab".
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					callback.onResult(sb.toString());
				} else {
					FLog.logError("HttpDiagnosis",
							"HttpURLConnection FAIL result = " + result
									+ " response message = "
									+ urlCon.getResponseMessage() + " URL = "
									+ urlCon.getURL());// 获取URL地址
				}
			}
		} catch (MalformedURLException e) {
			// Sentinels that sit outside normal status codes tell the caller which kind of failure
			// happened.
			result = 2048;
			FLog.logVerboseWithError("HttpDiagnosis",
					e.getMessage() + ":" + urlStr, e);
		} catch (IOException e) {
			// An IOException while reading the body also lands here, replacing an already received
			// 200 with 1024.
			result = 1024;
			FLog.logVerboseWithError("HttpDiagnosis",
					e.getMessage() + ":" + urlStr, e);
		} catch (Exception e) {
			result = 4096;
			FLog.logVerboseWithError("HttpDiagnosis", e.getMessage(), e);
		} finally {
			// Runs on success and failure alike, so the connection is always disconnected before
			// returning.
			IOUtils.closeQuietly(reader);
			if (urlCon != null) {
				urlCon.disconnect();
			}
		}
		return result;
	}

	public interface HttpDiagnosisCallback {
		public void onComplete();
	}

	public interface HttpCallback {
		public void onResult(String result);
	}

}
