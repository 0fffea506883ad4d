/*
 * Checks TCP reachability on a background thread. For each entry of hosts it resolves the name,
 * converts the bytes to an address string, and tries the ports in order, stopping at the first
 * that connects. It then calls the callback. connect and closeSocket share the socket field, so an
 * instance handles one connection attempt at a time.
 */
package com.tencent.bible.falcon.pulse;

import com.tencent.bible.falcon.util.Convert;
import com.tencent.bible.falcon.util.log.FLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class TcpDiagnosis {

	private static String[] hosts = new String[] { "wns.qq.com" };
	/**
	 * Tried in this order. For example, if 80 fails and 8080 connects, then 443 and 14000 are not
	 * tried.
	 */
	public static final int[] ports = new int[] { 80, 8080, 443, 14000 };
	private Socket socket;

	public void startDiagnosis(final TcpDiagnosisCallback callback) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				for (String domain : hosts) {
					try {
						String serverIP = resolveHost(domain);
						FLog.logWarn("TcpDiagnosis",
								String.format("domain %s resloved ip %s",
										domain, serverIP));
						for (int port : ports) {
							// Each port gets a 20000 ms connect timeout, so four failing ports can
							// take up to 80 s per host.
							boolean ret = connect(serverIP, port, 20000);
							if (ret) {
								break;
							}
						}
					} catch (Exception e) {
						// An exception from resolving or connecting skips the remaining ports for
						// this domain and moves on to the next one.
						FLog.logVerboseWithError("TcpDiagnosis", e.getMessage(), e);
					} finally {
						FLog.flushLogs();
					}
				}

				// Reached after every host, whatever the outcome.
				if (callback != null) {
					callback.onComplete();
				}
			}
		}.start();
	}

	/**
	 * Returns null when resolution fails and logs how long the lookup took.
	 */
	private String resolveHost(String host) {
		byte[] ip = null;
		long analyzeTime = System.currentTimeMillis();

		try {
			InetAddress ipAddress = InetAddress.getByName(host);
			ip = ipAddress.getAddress();
			if (ip != null) {
				FLog.logWarn("TcpDiagnosis", "InetAddress.getByName(" + host
						+ ") address : " + ipAddress.getHostAddress());
			}
		} catch (UnknownHostException e) {
			FLog.logVerboseWithError("TcpDiagnosis",
					"Inet Address Analyze fail exception : ", e);
		} catch (Exception e) {
			FLog.logVerboseWithError("TcpDiagnosis",
					"Inet Address Analyze fail exception : ", e);
		}

		// Subtracting the end time leaves a negative value that the log negates. For example,
		// start 1000 and end 1250 give -250, logged as 250ms.
		analyzeTime -= System.currentTimeMillis();
		FLog.logWarn("TcpDiagnosis", "DNS(" + host
				+ ") analyze Time = " + (-analyzeTime) + "ms");

		return ip != null ? Convert.bytesToIp(ip) : null;
	}

	private boolean connect(String serverIP, int port, int timeout) {
		boolean ret = false;
		boolean isConnect = true;
		long startTime = System.currentTimeMillis();
		// Each attempt replaces the field with a fresh socket, and closeSocket clears it to null.
		socket = new Socket();
		FLog.logWarn("TcpDiagnosis", "connect: serverIP = " + serverIP
				+ " port =" + port);
		try {
			SocketAddress remoteAddr = new InetSocketAddress(serverIP, port);
			socket.connect(remoteAddr, timeout);
		} catch (UnknownHostException e) {
			isConnect = false;
			FLog.logVerboseWithError("TcpDiagnosis", "connect: UnknownHostException: ", e);

			closeSocket();
			logConnectTime(startTime);
			isConnect = false;
		} catch (IOException e) {
			isConnect = false;
			FLog.logVerboseWithError("TcpDiagnosis", "connect: IOException: ", e);

			closeSocket();
			logConnectTime(startTime);
			isConnect = false;
		}

		// the socket is already closed and cleared when connect() failed
		if (!isConnect || !socket.isConnected()) {
			closeSocket();
			logConnectTime(startTime);
			FLog.logWarn("TcpDiagnosis", String.format("connection %s:%d failed.",
					serverIP, port));
		} else {
			// This is the only branch that returns true and leaves the socket open.
			logConnectTime(startTime);
			FLog.logWarn("TcpDiagnosis", String.format("connection %s:%d success.",
					serverIP, port));
			ret = true;
		}

		return ret;
	}

	private void logConnectTime(long start) {
		// Logged at error level whether the connection succeeded or failed.
		FLog.logError(
				"TcpDiagnosis",
				"Connection time cost =  " + (System.currentTimeMillis() - start) + "ms");
	}

	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
				FLog.logError("TcpDiagnosis", "socket is closed");
				// Clearing the field after closing makes a second closeSocket call do nothing.
				socket = null;
			}
		} catch (IOException e) {
			FLog.logVerboseWithError("TcpDiagnosis", e.getMessage(), e);
		}
	}

	public interface TcpDiagnosisCallback {
		public void onComplete();
	}
}
