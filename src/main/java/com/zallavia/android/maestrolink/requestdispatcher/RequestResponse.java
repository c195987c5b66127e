package com.zallavia.android.maestrolink.requestdispatcher;

import androidx.annotation.Nullable;

/**
 * What RequestDispatcher got back for one Request: the HTTP status code and body, or no response
 * at all (code 0) when the server could not be reached.
 */
public class RequestResponse {

    public static final int NO_RESPONSE = 0;

    private final Request mRequest;
    private final int mResponseCode;
    @Nullable
    private final String mResponseBody;
    @Nullable
    private final byte[] mResponseByteArray;
    @Nullable
    private final Exception mError;

    public RequestResponse(Request request, int responseCode, @Nullable String responseBody, @Nullable byte[] responseByteArray) {
        this(request, responseCode, responseBody, responseByteArray, null);
    }

    public RequestResponse(Request request, int responseCode, @Nullable String responseBody, @Nullable byte[] responseByteArray, @Nullable Exception error) {
        mRequest = request;
        mResponseCode = responseCode;
        mResponseBody = responseBody;
        mResponseByteArray = responseByteArray;
        mError = error;
    }

    public Request getRequest() {
        return mRequest;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    @Nullable
    public String getResponseBody() {
        return mResponseBody;
    }

    /**
     * The body as received, for answers that are not text, such as a PDF.
     */
    @Nullable
    public byte[] getResponseByteArray() {
        return mResponseByteArray;
    }

    @Nullable
    public Exception getError() {
        return mError;
    }

    /**
     * True when the server answered at all, whatever the status code.
     */
    public boolean hasResponse() {
        return mResponseCode != NO_RESPONSE;
    }

    /**
     * True for an HTTP 2xx answer.
     */
    public boolean isSuccessful() {
        return mResponseCode >= 200 && mResponseCode < 300;
    }

    @Override
    public String toString() {
        return "RequestResponse{" + mRequest + ", code=" + mResponseCode + ", body=" + mResponseBody
                + (mError != null ? ", error=" + mError : "") + "}";
    }
}
