/*
 * Builds OkHttp requests from the app's URL, user-agent and body abstractions. Both builders
 * normalize the URL and set Host and x-online-host to its authority. They add Connection: close
 * when keep-alive is off and fall back to a default Dalvik-style user agent when none is given.
 * convertBody turns multipart bodies into form data and hands single bodies to convertSimpleBody,
 * which wraps file bodies so upload progress is reported.
 */
package com.tencent.bible.net.http.okhttp;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bible.net.http.ByteArrayRequestBody;
import com.tencent.bible.net.http.FileRequestBody;
import com.tencent.bible.net.http.HttpUtil;
import com.tencent.bible.net.http.MultipartRequestBody;
import com.tencent.bible.net.http.RequestBody;
import com.tencent.bible.net.http.StringRequestBody;
import com.tencent.bible.net.http.request.RequestWrapper;

import java.net.MalformedURLException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;

public class OkHttpUtil {
    /**
     * Built once, when the class loads.
     */
    private static final String defaultUserAgent = buildUserAgent();

    /**
     * Produces a string like Dalvik/<vm version> (Linux; U; Android <release>; <model>
     * Build/<id>). The model appears only on release builds (codename REL), an empty release is
     * written as 1.0, and an empty build id drops the Build/ part.
     */
    private static String buildUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");

        String version = Build.VERSION.RELEASE;
        if (version.length() <= 0) {
            version = "1.0";
        }
        result.append(version);

        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }

        String id = Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }

        result.append(")");
        // Device fields can hold characters that OkHttp rejects in header values, so they are
        // escaped before use.
        return escapeNonAscii(result.toString());
    }

    private static String escapeNonAscii(String input) {
        StringBuilder escaped = new StringBuilder();
        for (int i = 0, length = input.length(); i < length; i++) {
            char c = input.charAt(i);
            if (c > '\u001f' && c < '\u007f') {
                escaped.append(c);
            } else {
                escaped.append(String.format("\\u%04x", (int) c));
            }
        }
        return escaped.toString();
    }

    public static RequestWrapper buildRequest(Context context, String userAgent, String url, HttpUtil.RequestOptions requestOptions) throws MalformedURLException {
        url = HttpUtil.normalizeUrl(url);
        String host = HttpUtil.getAuthority(url);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("x-online-host", host)
                .header("Host", host);

        if (requestOptions != null && !requestOptions.keepAlive) {
            // Without keep-alive the server is asked to close the connection
            builder.header("Connection", "close");
        }
        // An empty or null userAgent falls back to the default built at class load.
        builder.addHeader("User-Agent", TextUtils.isEmpty(userAgent) ? defaultUserAgent : userAgent);
        return new RequestWrapper<>(builder.build());
    }

    public static RequestWrapper buildRequestWithBody(Context context, String userAgent, String url, RequestBody body, HttpUtil.RequestOptions requestOptions) throws MalformedURLException {
        url = HttpUtil.normalizeUrl(url);
        String host = HttpUtil.getAuthority(url);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .header("x-online-host", host)
                .header("Host", host);

        if (requestOptions != null && !requestOptions.keepAlive) {
            // Without keep-alive the server is asked to close the connection
            builder.header("Connection", "close");
        }
        builder.addHeader("User-Agent", TextUtils.isEmpty(userAgent) ? defaultUserAgent : userAgent);
        builder.post(convertBody(body));
        return new RequestWrapper<>(builder.build());
    }

    /**
     * Maps the three simple body kinds to OkHttp bodies, each with its declared content type. File
     * bodies are wrapped in ProgressRequestBody to report upload progress, and any other kind
     * yields null.
     */
    private static okhttp3.RequestBody convertSimpleBody(RequestBody body) {
        okhttp3.RequestBody okBody = null;
        if (body instanceof ByteArrayRequestBody) {
            ByteArrayRequestBody realBody = (ByteArrayRequestBody) body;
            okBody = okhttp3.RequestBody.create(MediaType.parse(realBody.getContentType()), realBody.getContent());
        } else if (body instanceof StringRequestBody) {
            StringRequestBody realBody = (StringRequestBody) body;
            okBody = okhttp3.RequestBody.create(MediaType.parse(realBody.getContentType()), realBody.getContent());
        } else if (body instanceof FileRequestBody) {
            FileRequestBody realBody = (FileRequestBody) body;
            okBody = new ProgressRequestBody(
                    okhttp3.RequestBody.create(MediaType.parse(realBody.getContentType()), realBody.getFile()),
                    realBody.getProgressListener());
        }
        return okBody;
    }

    public static okhttp3.RequestBody convertBody(RequestBody body) {
        okhttp3.RequestBody okBody = null;
        // A multipart body becomes a multipart/form-data body. Each part is converted by
        // convertSimpleBody and added with its name and file name; parts that convert to null are
        // skipped, and a null or empty part list yields null.
        if (body instanceof MultipartRequestBody) {
            ArrayList<MultipartRequestBody.Part> parts = ((MultipartRequestBody) body).getParts();
            if (parts != null && parts.size() > 0) {
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                multipartBodyBuilder.setType(MultipartBody.FORM);
                for (MultipartRequestBody.Part part : parts) {
                    okhttp3.RequestBody okBodyPart = convertSimpleBody(part.body);
                    if (okBodyPart != null) {
                        multipartBodyBuilder.addFormDataPart(part.name, part.fileName, okBodyPart);
                    }
                }
                okBody = multipartBodyBuilder.build();
            }
        } else {
            // Any non-multipart body, including null, goes to convertSimpleBody, which returns
            // null for anything it does not recognize.
            okBody = convertSimpleBody(body);
        }

        return okBody;
    }
}
