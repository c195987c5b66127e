/*
 * After an OK response with a Void body, passes the application's default user to
 * DebugAppReceiver.notifyMarkedUser.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.helpers.debug.DebugAppReceiver;
import com.zallavia.android.maestrolink.MyApplication;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class MarkDebugUserResponseHandler implements ResponseHandler<Void> {
    @Override
    public ResponseHandlerResult onResponse(Response<Void> response, Context context) {
        if (NetworkUtils.isOk(response)) {
            // The cast requires the application context to be MyApplication; any other Application
            // class throws ClassCastException here.
            MyApplication application = (MyApplication) context.getApplicationContext();
            DebugAppReceiver.notifyMarkedUser(context, application.getDefaultUser());
        }
        // Non-OK responses are dropped silently but still return SUCCESS.
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
