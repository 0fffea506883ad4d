/*
 * Sends bind requests (LoginRequest) and unbind requests (UnBindUserRequest) on a given
 * FalconSession and turns each outcome into one BindUserCallback call. Request id 0 marks bind and
 * 1 marks unbind. A null reply body becomes code -10610, and any non-zero result counts as a
 * failure. Unbind also times the exchange in a ReportData and reports it with the result code,
 * while bind reports nothing.
 */
package com.tencent.bible.falcon.session;

import com.tencent.bible.falcon.protocol.OnDataSendListener;
import com.tencent.bible.falcon.protocol.request.LoginRequest;
import com.tencent.bible.falcon.protocol.request.UnBindUserRequest;
import com.tencent.bible.falcon.report.FalconReporter;
import com.tencent.bible.falcon.report.ReportData;
import com.tencent.bible.falcon.util.log.FLog;

import serviceproxy_protos.QTLoginRsp;
import serviceproxy_protos.UnBindUserRsp;

public class BindUserManager {

	private static final String logTag = BindUserManager.class.getSimpleName();

	/**
	 * Binds the current account (its key goes out as the login's userToken) on the session. The
	 * request id passed to the callback is always 0; a null session fails at once with code 7.
	 */
	public static void bindUser(final long tinyId, final BindUserCallback callback, FalconSession falconSession) {
		if (falconSession == null) {
			notifyFailure(0, 7, "empty session.", callback);
			FLog.logWarn(logTag, "bind user fail for empty session.");
			return;
		}
		FLog.logWarn(logTag, String.format("send bind user request. userId: %1$s", tinyId));
		LoginRequest request = new LoginRequest(tinyId);
		request.setSendListener(new OnDataSendListener() {
			@Override
			public void onDataSend(long uid, int resultCode, Object object) {
				QTLoginRsp rsp = (QTLoginRsp) object;
				// Only a result of 0 counts as success; the transport's resultCode argument is not
				// looked at.
				int errorCode = rsp != null ? rsp.result : -10610;
				FLog.logWarn(logTag, "BindUser code:" + errorCode + ",uid:" + uid);
				if (errorCode == 0) {
					notifySuccess(0, callback);
				} else {
					notifyFailure(0, errorCode, "bind user refused.", callback);
				}
			}

			@Override
			public void onDataSendText(long uid, int errorCode, String errorText) {
				FLog.logWarn(logTag, "BindUserFail code:" + errorCode + ",uid:" + uid);
				// A transport-level failure passes the sender's code and text through unchanged.
				notifyFailure(0, errorCode, errorText, callback);
			}
		});
		falconSession.sendRequest(request);
	}

	/**
	 * Mirrors bindUser with request id 1. A null session fails at once with code 7, and no report
	 * is sent.
	 */
	public static void unbindUser(final long tinyId, final BindUserCallback callback, FalconSession falconSession) {
		if (falconSession == null) {
			notifyFailure(1, 7, "empty session.", callback);
			FLog.logWarn(logTag, "unbind user fail for empty session.");
			return;
		}
		FLog.logWarn(logTag, String.format("send unbind user request. userId: %1$s", tinyId));
		// The report is created before sending, so markEnd measures from here to the reply.
		final ReportData reportData = new ReportData("unbind_user");
		UnBindUserRequest request = new UnBindUserRequest(tinyId);
		request.setSendListener(new OnDataSendListener() {
			@Override
			public void onDataSend(long uid, int resultCode, Object object) {
				UnBindUserRsp rsp = (UnBindUserRsp) object;
				int errorCode = rsp != null ? rsp.result : -10610;
				reportData.markEnd();
				FLog.logWarn(logTag, "UnBindUserSuccess code:" + errorCode + ",uid:" + uid);
				if (errorCode == 0) {
					notifySuccess(1, callback);
				} else {
					// When a reply exists, the server's errMsg is passed on in place of the fixed
					// text.
					notifyFailure(1, errorCode, rsp != null ? rsp.errMsg : "unbind user refused.", callback);
				}
				// The report's type is the result code, so 0 marks a successful unbind and -10610
				// a missing body.
				reportData.reportType = errorCode;
				FalconReporter.report(reportData);
			}

			@Override
			public void onDataSendText(long uid, int errorCode, String errorText) {
				FLog.logWarn(logTag, "UnBindUserFail code:" + errorCode + ",uid:" + uid);
				// On this path the report goes out before the callback, whereas onDataSend
				// notifies first.
				reportData.reportType = errorCode;
				reportData.markEnd();
				FalconReporter.report(reportData);
				notifyFailure(1, errorCode, errorText, callback);
			}
		});
		falconSession.sendRequest(request);
	}

	/**
	 * Both notify helpers drop the call when callback is null, so callers may pass null.
	 */
	private static void notifyFailure(int requestId, int errorCode, String errorText, BindUserCallback callback) {
		if (null != callback) {
			callback.onFailure(requestId, errorCode, errorText);
		}
	}

	private static void notifySuccess(int requestId, BindUserCallback callback) {
		if (null != callback) {
			callback.onSuccess(requestId);
		}
	}

	/**
	 * 解除用户绑定的回调接口
	 */
	interface BindUserCallback {
		void onSuccess(int requestId);

		void onFailure(int requetsId, int errorCode, String errorText);
	}
}
