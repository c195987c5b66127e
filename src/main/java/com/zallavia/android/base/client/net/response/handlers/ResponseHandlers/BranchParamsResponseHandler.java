/*
 * Deprecated handler for a request that returns no body. On an OK status it deletes the stored
 * branch data preference, and it reports SUCCESS whatever the status.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

@Deprecated
public class BranchParamsResponseHandler implements ResponseHandler<Void> {

    @Override
    public ResponseHandlerResult onResponse(Response<Void> response, Context context) {
        if (NetworkUtils.isOk(response)) {
            // Deleting only on success keeps the stored data available for a later attempt when
            // the request fails.
            Config.deletePref("PREF_KEY_BRANCH_DATA", context);
            Mlog.v(getClass().getSimpleName(), ".onResponse() success");
        }

        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable error, Context context) {
        // Transport failures leave the preference untouched.
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
