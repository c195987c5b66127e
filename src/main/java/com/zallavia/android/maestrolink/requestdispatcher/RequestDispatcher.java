/*
 * Turns a Request into an OkHttp call on one lazily built shared client, runs it synchronously,
 * reads the whole body, wraps code and body in a RequestResponse, then routes that to the listener
 * by isSuccessful. Failures while building or running the call never throw out of dispatch: they
 * become a RequestResponse with the NO_RESPONSE code and the caught exception. Listener exceptions
 * are logged and swallowed, so the caller always gets the response back.
 */
package com.zallavia.android.maestrolink.requestdispatcher;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.common.Mlog;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a legacy Request over HTTP on the calling thread and hands the answer to the request's
 * listener: onResponse for a 2xx answer, onErrorResponse for any other answer or no answer.
 */
public class RequestDispatcher {

    private static final String TAG = RequestDispatcher.class.getSimpleName();

    /**
     * Connect waits up to 30 seconds; read, and also write, up to 60.
     */
    private static final int CONNECT_TIMEOUT_SECONDS = 30;
    private static final int READ_TIMEOUT_SECONDS = 60;

    private static final String DEFAULT_JSON_TYPE = "application/json; charset=utf-8";
    private static final String DEFAULT_FORM_TYPE = "application/x-www-form-urlencoded";

    /**
     * Built once and shared by every dispatch, so connections are pooled across requests.
     */
    private static OkHttpClient sClient;

    /**
     * Synchronized so two threads dispatching at once cannot each build a client; the write
     * timeout reuses the read limit.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static RequestResponse dispatch(Context context, Request request) {
        // Detailed logging off.
        return dispatch(context, request, false);
    }

    /**
     * Blocking: must not run on the main thread. With logDetails the request and the answer are
     * logged in full.
     */
    public static RequestResponse dispatch(Context context, Request request, boolean logDetails) {
        // execute does not throw, so the listener step below always runs, even after a network
        // failure.
        RequestResponse response = execute(request, logDetails);

        RequestListener listener = request.getListener();
        if (listener != null) {
            // A throwing listener is only logged, so the caller still receives the response.
            try {
                if (response.isSuccessful()) {
                    listener.onResponse(context, response);
                } else {
                    listener.onErrorResponse(context, response);
                }
            } catch (Exception e) {
                Mlog.e(TAG, "listener failed for " + request, e);
            }
        }
        return response;
    }

    private static RequestResponse execute(Request request, boolean logDetails) {
        try {
            // Building inside the try means a malformed URL, which HttpUrl.get rejects with an
            // exception, also ends as a no-response result.
            okhttp3.Request httpRequest = toHttpRequest(request);
            if (logDetails) {
                Mlog.d(TAG, "--> " + request + " headers=" + request.getHeaders()
                        + " data=" + request.getData() + " params=" + request.getEncodedParameters());
            }
            // try-with-resources closes the response once the body is read, releasing the
            // connection.
            try (Response httpResponse = getClient().newCall(httpRequest).execute()) {
                ResponseBody body = httpResponse.body();
                // The body is read fully into memory once; the text is decoded from those same
                // bytes, so both forms hold identical content.
                byte[] bodyBytes = body != null ? body.bytes() : null;
                String bodyText = bodyBytes != null ? new String(bodyBytes, charsetOf(body)) : null;
                RequestResponse response = new RequestResponse(request, httpResponse.code(), bodyText, bodyBytes);
                if (logDetails) {
                    Mlog.d(TAG, "<-- " + response);
                }
                return response;
            }
        } catch (Exception e) {
            Mlog.e(TAG, "request failed: " + request, e);
            // The exception travels on the result so listeners and callers can see why no answer
            // came.
            return new RequestResponse(request, RequestResponse.NO_RESPONSE, null, null, e);
        }
    }

    /**
     * GET and HEAD carry the parameters in the query and no body. Other methods send the JSON data
     * when there is some, else the parameters as a form, else an empty body.
     */
    private static okhttp3.Request toHttpRequest(Request request) {
        String method = request.getMethod();
        // OkHttp rejects a body on GET and HEAD and demands one on methods such as POST and PUT,
        // which is why every non-bodyless branch below sets a body.
        boolean bodyless = "GET".equals(method) || "HEAD".equals(method);
        String contentType = null;

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            // Null-valued headers are skipped entirely rather than sent empty.
            if (header.getValue() == null) {
                continue;
            }
            // A Content-Type set by the caller, matched in any letter case, becomes the body's
            // media type below, so header and body agree.
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
            // header() replaces any earlier value under the same name.
            builder.header(header.getKey(), header.getValue());
        }

        String url = request.getUrl();
        String parameters = request.getEncodedParameters();
        // Example: a GET to /items?x=1 with parameters y=2 goes to /items?x=1&y=2.
        if (bodyless && !TextUtils.isEmpty(parameters)) {
            url = appendQuery(url, parameters);
        }
        HttpUrl httpUrl = HttpUrl.get(url);
        builder.url(httpUrl);

        RequestBody body = null;
        if (!bodyless) {
            if (request.getData() != null) {
                body = RequestBody.create(request.getData(), MediaType.parse(contentType != null ? contentType : DEFAULT_JSON_TYPE));
            } else if (!TextUtils.isEmpty(parameters)) {
                body = RequestBody.create(parameters, MediaType.parse(contentType != null ? contentType : DEFAULT_FORM_TYPE));
            } else {
                // An empty body keeps POST-like methods valid when there is neither data nor
                // parameters; without a Content-Type it carries no media type.
                body = RequestBody.create(new byte[0], contentType != null ? MediaType.parse(contentType) : null);
            }
        }
        builder.method(method, body);
        return builder.build();
    }

    /**
     * Example: text/plain; charset=ISO-8859-1 decodes with that charset, while application/json or
     * no content type falls back to UTF-8.
     */
    private static Charset charsetOf(ResponseBody body) {
        MediaType type = body.contentType();
        Charset charset = type != null ? type.charset() : null;
        return charset != null ? charset : StandardCharsets.UTF_8;
    }

    /**
     * A URL already ending in ? or & takes the query as is; otherwise ? starts a query and &
     * extends an existing one.
     */
    private static String appendQuery(String url, String query) {
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }
}
