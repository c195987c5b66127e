/*
 * Logs the outcome of a feed request and does nothing else: any received response returns SUCCESS,
 * and a transport failure returns CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.common.Mlog;
import com.zallavia.network.v3.dt.FeedDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class FeedHandler implements ResponseHandler<FeedDto> {

    public static final String TAG = FeedHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<FeedDto> response, Context context) {

        Mlog.v(TAG, "finish feed request");
        // Neither the body nor the status code is examined, so an error status also ends here as
        // SUCCESS.
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        Mlog.v(TAG, "fail feed request");
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
