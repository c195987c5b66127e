/*
 * Callback pair in which the success or error method receives a Context and the RequestResponse
 * and returns a boolean.
 */
package com.zallavia.android.maestrolink.requestdispatcher;

import android.content.Context;

/**
 * Client callback for request responses.
 */
public interface RequestListener {

    boolean onResponse(Context context, RequestResponse response);

    boolean onErrorResponse(Context context, RequestResponse response);
}
