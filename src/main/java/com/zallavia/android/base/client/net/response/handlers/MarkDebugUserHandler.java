/*
 * Once the auth check passes, notifies the debug receiver with the application's default user,
 * without reading the response body or its status.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.zallavia.android.base.helpers.debug.DebugAppReceiver;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;

public class MarkDebugUserHandler extends BaseRequestListener {

    public static final String tag = "MarkDebugUserHandler";

    @Override
    public boolean onResponse(Context context, RequestResponse response) {
        if (super.onResponse(context, response)) {
            return true;
        }

        // The cast requires the application context to be a MyApplication; any other type throws
        // ClassCastException.
        DebugAppReceiver.notifyMarkedUser(context, ((MyApplication)context.getApplicationContext()).getDefaultUser());
        return true;
    }

    @Override
    public boolean onErrorResponse(Context context, RequestResponse response) {
        return super.onErrorResponse(context, response);
    }
}
