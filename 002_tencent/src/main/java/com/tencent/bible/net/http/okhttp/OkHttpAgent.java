/*
 * Sends HTTP requests through OkHttp for the IHttpAgent contract. The constructor builds one base
 * client with timeouts, a persistent cookie jar, a timing interceptor and a network logging
 * interceptor. createRequest and createPostRequest copy the agent's keep-alive setting into the
 * options, pick a proxy variant of the base client, store it in requestClient and build the OkHttp
 * request. execute then runs that request on the stored client, so a create call must come before
 * the matching execute. start and stop do nothing.
 */
package com.tencent.bible.net.http.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bible.net.http.ClientOptions;
import com.tencent.bible.net.http.HttpResponseWrapper;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.IHttpAgent;
import com.tencent.bible.net.http.RequestBody;
import com.tencent.bible.net.http.okhttp.cookie.PersistentCookieStore;
import com.tencent.bible.net.http.request.RequestWrapper;
import com.tencent.bible.utils.DebugUtil;
import com.tencent.bible.utils.NetworkUtil;
import com.tencent.bible.utils.log.LogUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpAgent implements IHttpAgent {
    private OkHttpClient defaultClient;
    /**
     * Client chosen by the last createRequest or createPostRequest call. It is shared across calls
     * and read by execute, which falls back to defaultClient until a create call has set it.
     */
    private OkHttpClient requestClient;
    private String userAgent;
    private boolean keepAlive;

    public OkHttpAgent(Context context, ClientOptions clientOptions) {
        userAgent = clientOptions.tag;
        // keepAlive is taken from clientOptions and later copied into every request's keepAlive
        // flag. When it is false, the built request asks the server to close the connection.
        this.keepAlive = clientOptions.keepAlive;

        // The connect timeout is fixed at 10 s. A read or write timeout of -1 in the options means
        // 10000 ms, and any other value is used as milliseconds, so readTimeout 30000 gives 30 s
        // while -1 gives 10 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(clientOptions.readTimeout == -1L ?
                        10000L : clientOptions.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(clientOptions.writeTimeout == -1L ?
                        10000L : clientOptions.writeTimeout, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .cookieJar(new PersistentCookieJar(context.getApplicationContext()))
                .addInterceptor(new TimingInterceptor())
                .addNetworkInterceptor(new ProcessLogInterceptor());

        // An extra network interceptor is loaded by reflection only in debuggable builds once
        // HttpUtil is initialized. If the class is absent or cannot be instantiated, the error is
        // logged and the client is built without it.
        if (DebugUtil.isDebuggable(context) && HttpUtil.isInitialized()) {
            try {
                Interceptor stethoInterceptor = (Interceptor) Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor").newInstance();
                builder.addNetworkInterceptor(stethoInterceptor);
            } catch (Throwable e) {
                LogUtil.warn("OkHttpAgent", e.getMessage(), e);
            }
        }

        defaultClient = builder.build();
    }

    @Override
    public void start() {
    }

    @Override
    public HttpResponseWrapper execute(RequestWrapper request) throws IOException {
        // Uses the client picked by applyProxy during request creation, so the proxy rule of the
        // most recently created request applies here.
        OkHttpClient client = requestClient != null ? requestClient : defaultClient;
        Request raw = (Request) request.getRequest();
        Response response = client.newCall(raw).execute();
        return response != null ? new OkHttpResponseWrapper(response) : null;
    }

    @Override
    public void stop() {
    }

    @Override
    public RequestWrapper createRequest(Context context, String url, HttpUtil.RequestOptions requestOptions) throws MalformedURLException {
        // The options object passed in is modified: its keepAlive is overwritten with the
        // agent-wide value before the request is built.
        requestOptions.keepAlive = keepAlive;
        applyProxy(context, requestOptions);
        return OkHttpUtil.buildRequest(context, userAgent, url, requestOptions);
    }

    /**
     * Derives a per-request client from defaultClient via newBuilder, which shares the base
     * client's pools and interceptors. With no proxyStrategy, the base client itself is stored.
     */
    private void applyProxy(Context context, HttpUtil.RequestOptions requestOptions) {
        OkHttpClient client = defaultClient;
        if (requestOptions.proxyStrategy != null) {
            switch (requestOptions.proxyStrategy) {
                case FORCE_PROXY:
                    NetworkUtil.NetworkProxy proxy = HttpUtil.getProxy(context, requestOptions);
                    // A proxy is used only when it has a non-empty host and a non-negative port.
                    // Otherwise the client gets a null proxy, which lets OkHttp consult its proxy
                    // selector.
                    if (proxy != null && !TextUtils.isEmpty(proxy.host) && proxy.port >= 0) {
                        client = defaultClient.newBuilder().proxy(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxy.host, proxy.port))).build();
                    } else {
                        client = defaultClient.newBuilder().proxy((java.net.Proxy) null).build();
                    }
                    break;
                case NO_PROXY:
                    // Proxy.NO_PROXY forces a direct connection even if a system proxy is
                    // configured.
                    client = defaultClient.newBuilder().proxy(Proxy.NO_PROXY).build();
                    break;
                default:
                    client = defaultClient.newBuilder().proxy((java.net.Proxy) null).build();
                    break;
            }
        }
        requestClient = client;
    }

    @Override
    public RequestWrapper createPostRequest(Context context, String url, RequestBody body, HttpUtil.RequestOptions requestOptions) throws MalformedURLException {
        requestOptions.keepAlive = keepAlive;
        applyProxy(context, requestOptions);
        return OkHttpUtil.buildRequestWithBody(context, userAgent, url, body, requestOptions);
    }

    /**
     * Application-level interceptor that logs the request before it is sent and the response
     * headers afterwards, with the elapsed time. At this level OkHttp supplies no connection, so
     * the logged connection is null.
     */
    private static class TimingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            LogUtil.info("OkHttpAgent", String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            // Nanoseconds are divided by 1e6 to get milliseconds: a t2 - t1 of 12,345,678 ns is
            // logged as 12.3ms.
            LogUtil.info("OkHttpAgent", String.format("Received response for %s in %.1fms%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers()));

            return response;
        }
    }

    // Logs the connection used for each request; a plain IOException is rethrown as
    // InterruptedIOException so that the request is not retried.
    private static class ProcessLogInterceptor implements Interceptor {
        /**
         * Runs once per network attempt after a connection has been picked, so chain.connection()
         * here names the actual connection.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Connection connection = chain.connection();

            try {
                return chain.proceed(request);
            } catch (IOException e) {
                // Only an exception whose class is exactly IOException is converted; subclasses
                // such as SocketTimeoutException propagate unchanged.
                if (e.getClass().equals(IOException.class)) {
                    throw new InterruptedIOException("Http request failed ," +
                            "try to throw InterruptedIOException to prevent RetryAndFollowUpInterceptor to retry.");
                } else {
                    throw e;
                }
            } finally {
                // Logging happens in finally, so it runs on both success and failure. Its own
                // errors are caught so they never replace the real response or exception.
                try {
                    if (connection != null) {
                        StringBuilder sb = new StringBuilder();
                        Socket socket = connection.socket();
                        sb.append(connection).append(" \n ").append(socket);
                        if (socket != null) {
                            sb.append(" \n local adress:").append(socket.getLocalAddress());
                        }
                        LogUtil.info("OkHttpAgent", String.format("Processed request %s with info %s",
                                request.url(), sb.toString()));
                    } else {
                        LogUtil.info("OkHttpAgent", String.format("Processed request %s without connection",
                                request.url()));
                    }
                } catch (Exception e) {
                    LogUtil.warn("OkHttpAgent", e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Bridges OkHttp's cookie hooks to a PersistentCookieStore built on the application context.
     * Each received cookie is added under the response URL, and an empty or null list stores
     * nothing.
     */
    private static class PersistentCookieJar implements CookieJar {
        private final PersistentCookieStore cookieStore;

        public PersistentCookieJar(Context context) {
            cookieStore = new PersistentCookieStore(context);
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            if (cookies != null && cookies.size() > 0) {
                for (Cookie item : cookies) {
                    cookieStore.add(url, item);
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            return cookieStore.get(url);
        }
    }
}
