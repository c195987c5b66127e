package com.zallavia.android.maestrolink.requestdispatcher;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One legacy server request, built by the network/requests classes and sent by RequestDispatcher:
 * URL, HTTP method, headers, and either a JSON body (data) or form parameters. Parameter values are
 * expected to be URL-encoded already by the caller.
 */
public class Request {

    private final String mUrl;
    private final String mMethod;
    private final Map<String, String> mHeaders;
    private final List<String[]> mParameters;
    @Nullable
    private final String mData;
    @Nullable
    private final RequestListener mListener;

    private Request(Builder builder) {
        mUrl = builder.mUrl;
        mMethod = builder.mMethod == null ? "GET" : builder.mMethod.toUpperCase();
        mHeaders = Collections.unmodifiableMap(new LinkedHashMap<>(builder.mHeaders));
        mParameters = Collections.unmodifiableList(new ArrayList<>(builder.mParameters));
        mData = builder.mData;
        mListener = builder.mListener;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Name and (already encoded) value pairs, in the order they were added.
     */
    public List<String[]> getParameters() {
        return mParameters;
    }

    /**
     * The JSON body text, or null when none was given.
     */
    @Nullable
    public String getData() {
        return mData;
    }

    @Nullable
    public RequestListener getListener() {
        return mListener;
    }

    /**
     * The parameters joined as "name=value&name=value"; empty when there are none.
     */
    public String getEncodedParameters() {
        StringBuilder sb = new StringBuilder();
        for (String[] parameter : mParameters) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(parameter[0]).append('=').append(parameter[1] == null ? "" : parameter[1]);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return mMethod + " " + mUrl;
    }

    public static class Builder {
        private String mUrl;
        private String mMethod;
        private final Map<String, String> mHeaders = new LinkedHashMap<>();
        private final List<String[]> mParameters = new ArrayList<>();
        private String mData;
        private RequestListener mListener;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder method(String method) {
            mMethod = method;
            return this;
        }

        public Builder listener(RequestListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * A header added again under the same name replaces the earlier value.
         */
        public Builder addHeader(String name, String value) {
            mHeaders.put(name, value);
            return this;
        }

        public Builder addParameter(String name, String value) {
            mParameters.add(new String[]{name, value});
            return this;
        }

        public Builder data(JSONObject data) {
            mData = data == null ? null : data.toString();
            return this;
        }

        public Builder data(JSONArray data) {
            mData = data == null ? null : data.toString();
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
