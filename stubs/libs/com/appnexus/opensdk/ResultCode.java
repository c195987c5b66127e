/*
 * Stand-in for com.appnexus.opensdk.ResultCode (appnexus-sdk 7.x/8.x, not served): why an ad request
 * ended.
 */
package com.appnexus.opensdk;

public final class ResultCode {
    public static final int NETWORK_ERROR = 2;

    private final int code;
    private final String message;

    private ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ResultCode getNewInstance(int code, String message) {
        return new ResultCode(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
