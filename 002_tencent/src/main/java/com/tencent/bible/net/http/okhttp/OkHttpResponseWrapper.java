/*
 * Adapts an OkHttp Response to HttpResponseWrapper, reading status, headers and body details from
 * the response and from its body, which is captured once at construction.
 */
package com.tencent.bible.net.http.okhttp;

import android.text.TextUtils;

import com.tencent.bible.net.http.HttpResponseWrapper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpResponseWrapper extends HttpResponseWrapper<Response> {
    private Response response;
    private ResponseBody responseBody;

    public OkHttpResponseWrapper(Response response) {
        super(response);
        this.response = response;
        responseBody = this.response.body();
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }

    @Override
    public String getHeader(String key) {
        return response.header(key);
    }

    @Override
    public long getContentLength() {
        // Returns 0 when there is no body. OkHttp reports -1 when the length is unknown, and that
        // value is passed through.
        return responseBody != null ? responseBody.contentLength() : 0;
    }

    @Override
    public String getContentType() {
        if (responseBody != null) {
            MediaType type = responseBody.contentType();
            if (type != null) {
                return type.toString();
            }
        }
        // Returns an empty string, not null, when there is no body or no content type.
        return "";
    }

    @Override
    public String getCharset() {
        // The charset parameter of Content-Type; null when the type names none.
        MediaType type = responseBody != null ? responseBody.contentType() : null;
        return type != null && type.charset() != null ? type.charset().name() : null;
    }

    @Override
    public InputStream getInputStream() {
        // The stream comes from the same body that release closes, so it must be read before
        // release is called.
        return responseBody != null ? responseBody.byteStream() : null;
    }

    @Override
    public Map<String, String> getHeaders() {
        Headers headers = response.headers();
        Map<String, String> headerMap = new HashMap<>();
        // Empty names are skipped, and only the first value of a repeated header is kept; for
        // example, two Set-Cookie headers yield just the first.
        for (String key : headers.names()) {
            if (!TextUtils.isEmpty(key)) {
                List<String> valueList = headers.values(key);
                if (valueList != null && valueList.size() > 0) {
                    headerMap.put(key, valueList.get(0));
                }
            }
        }
        return headerMap;
    }

    @Override
    public void release() {
        if (responseBody != null) {
            responseBody.close();
        }
    }
}
