/*
 * Wraps the shared static handler for a connect-project-user response. Any exception that handler
 * throws is logged and turned into a CONTINUE_PROCESSING result instead of escaping.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.common.Mlog;
import com.zallavia.network.v3.dt.UserProjectDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class ConnectProjectUserResponseHandler implements ResponseHandler<UserProjectDto> {
    public static final String TAG = ConnectProjectUserResponseHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<UserProjectDto> response, Context context) {
        try {
            // The static handler's result is passed through unchanged.
            return StaticConnectProjectUserResponseHandler.onResponse(response, context);
        } catch (Exception e) {
            Mlog.e(TAG, "Failed to process response", e, true);
            return ResponseHandlerResult.CONTINUE_PROCESSING;
        }
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable error, Context context) {
        // A transport failure likewise lets processing continue.
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
