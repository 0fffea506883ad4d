/*
 * Defines the SDK's negative error codes and turns a caught Throwable into one of them.
 * getErrorCode tests exception types in a fixed order, so subclasses must be checked before their
 * parents. The socket, SSL and file-not-found cases come before the IOException fallback, which
 * comes before the generic Exception case. A static table also pairs a set of network-related
 * codes with user-facing Chinese messages, and several codes share the same text.
 */
package com.tencent.bible.falcon.data;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

/**
 * falcon sdk 内部使用的错误码定义 成功的请求为0，小于0的为错误码，表示请求出错
 */
public final class ErrorConst {
	/* begin sdk 配置错误码定义 */
	public static final int ERROR_CONFIG_SSL_PEER_VERIFY_EXCEPTION = -10701;
	public static final int ERROR_CONFIG_UNKNOWN_HOST_EXCEPTION = -10702;
	public static final int ERROR_CONFIG_ILLEAG_STATE_EXCEPTION = -10703;
	public static final int ERROR_CONFIG_CONNECT_EXCEPTION = -10704;
	public static final int ERROR_CONFIG_NO_ROUTE_TO_HOST_EXCEPTION = -10705;
	public static final int ERROR_CONFIG_HTTP_RETRY_EXCEPTION = -10706;
	public static final int ERROR_CONFIG_SSL_PROTOCOL_EXCEPTION = -10707;
	public static final int ERROR_CONFIG_CERT_PATH_VALIDATOR_EXCEPTION = -10708;
	public static final int ERROR_CONFIG_SOCKET_EXCEPTION = -10709;
	public static final int ERROR_CONFIG_SOCKET_TIMEOUT_EXCEPTION = -10710;
	public static final int ERROR_CONFIG_FILE_NOT_FOUND_EXCEPTION = -10711;
	public static final int ERROR_CONFIG_LOAD_IO_EXCEPTION = -10712;
	public static final int ERROR_CONFIG_LOAD_GENERAL_EXCEPTION = -10713;
	public static final int ERROR_CONFIG_MEMORY_OUT_EXCEPTION = -10714;
	/* end sdk 配置错误码定义 */

	/* begin sdk 错误码消息映射定义 */
	public static final int ERROR_MESSAGE_SUCCESS = 0;
	public static final int ERROR_MESSAGE_NETWORK_UNAVAILABLE = -10519;

	/**
	 * SparseArray keyed by error code, filled once by the static block when the class loads.
	 */
	private static SparseArray<String> msgs = new SparseArray<>();

	static {
		msgs.put(ERROR_MESSAGE_SUCCESS, "成功");
		msgs.put(-10513, "当前网络不可用，请检查网络设置");
		msgs.put(-10514, "网络超时，请稍后重试");
		msgs.put(-10515, "网络超时，请稍后重试");
		msgs.put(-10516, "当前网络不可用，请检查网络设置");
		msgs.put(-10517, "网络繁忙，请稍后重试");
		msgs.put(-10518, "网络繁忙，请稍后重试");
		msgs.put(ERROR_MESSAGE_NETWORK_UNAVAILABLE, "当前网络不可用，请检查网络设置");
		msgs.put(-10521, "网络繁忙，请稍后重试");
		msgs.put(-10522, "网络繁忙，请稍后重试");
		msgs.put(-10526, "网络繁忙，请稍后重试");
		msgs.put(-10527, "网络繁忙，请稍后重试");
		msgs.put(-10528, "操作超时，请稍后重试");
		msgs.put(-10532, "网络连接不可用，请重新连接");
	}

	/* end sdk 错误码消息映射定义 */

	/**
	 * 根据原始错误对象获取falcon errorCode
	 * 
	 * @param e
	 *            原始错误对象
	 * @return int 错误码
	 */
	public static int getErrorCode(Throwable e) {
		// 未识别的错误类型
		int errorCode = -10700;
		// ConnectException and NoRouteToHostException extend SocketException, and the SSL
		// exceptions and FileNotFoundException extend IOException. Each must stay above its
		// parent's branch, or it would get the parent's code instead.
		if (e instanceof SSLPeerUnverifiedException) {
			errorCode = ERROR_CONFIG_SSL_PEER_VERIFY_EXCEPTION;
		} else if (e instanceof UnknownHostException) {
			errorCode = ERROR_CONFIG_UNKNOWN_HOST_EXCEPTION;
		} else if (e instanceof IllegalStateException) {
			errorCode = ERROR_CONFIG_ILLEAG_STATE_EXCEPTION;
		} else if (e instanceof ConnectException) {
			errorCode = ERROR_CONFIG_CONNECT_EXCEPTION;
		} else if (e instanceof NoRouteToHostException) {
			errorCode = ERROR_CONFIG_NO_ROUTE_TO_HOST_EXCEPTION;

		} else if (e instanceof HttpRetryException) {
			errorCode = ERROR_CONFIG_HTTP_RETRY_EXCEPTION;
		} else if (e instanceof SSLProtocolException) {
			errorCode = ERROR_CONFIG_SSL_PROTOCOL_EXCEPTION;
		} else if (e instanceof CertPathValidatorException) {
			errorCode = ERROR_CONFIG_CERT_PATH_VALIDATOR_EXCEPTION;
		} else if (e instanceof SocketException) {
			errorCode = ERROR_CONFIG_SOCKET_EXCEPTION;
			String msg = e.getMessage();
			// Matching is case-insensitive through toLowerCase; a null or empty message keeps
			// -10709.
			if (!TextUtils.isEmpty(msg) && msg.toLowerCase().contains("permission denied")) {
				// 权限不足，跟网络不可用的场景一样
				errorCode = ErrorConst.ERROR_MESSAGE_NETWORK_UNAVAILABLE;
			}
		} else if (e instanceof SocketTimeoutException) {
			// SocketTimeoutException extends InterruptedIOException, not SocketException, so it
			// reaches this branch rather than the one above.
			errorCode = ERROR_CONFIG_SOCKET_TIMEOUT_EXCEPTION;
		} else if (e instanceof FileNotFoundException) {
			errorCode = ERROR_CONFIG_FILE_NOT_FOUND_EXCEPTION;
		} else if (e instanceof IOException) {
			errorCode = ERROR_CONFIG_LOAD_IO_EXCEPTION;
		} else if (e instanceof Exception) {
			// Any other Exception ends here. Errors other than OutOfMemoryError, and a null
			// argument, match no branch and return -10700.
			errorCode = ERROR_CONFIG_LOAD_GENERAL_EXCEPTION;
		} else if (e instanceof OutOfMemoryError) {
			// Errors are not Exceptions, so this branch is still reachable after the Exception
			// check.
			errorCode = ERROR_CONFIG_MEMORY_OUT_EXCEPTION;
		}
		return errorCode;
	}

}
