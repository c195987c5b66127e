/*
 * Saves the co-branding info carried in a project-code response through ProjectCoBrandingManager
 * when the response is OK. Any exception from the save is logged, every received response yields
 * SUCCESS, and transport failures yield CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ProjectCodeDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class GetProjectInfoHandler implements ResponseHandler<ProjectCodeDto> {

    public static final String TAG = GetProjectInfoHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<ProjectCodeDto> response, Context context) {

        Mlog.v(TAG, TAG + ".onResponse()");

        if (NetworkUtils.isOk(response)) {
            try {

                // The body goes to saveCoBrandingInfo as is, so an OK response without a body
                // hands it null.
                ProjectCodeDto projectCodeDto = response.body();

                ProjectCoBrandingManager.getInstance().saveCoBrandingInfo(context, projectCodeDto);

            } catch (Exception e) {
                Mlog.e(TAG, " onResponse error", e);
            }
        }

        Mlog.v(TAG, TAG + ".handleResponse() done: " + response);
        // SUCCESS regardless of whether the save succeeded.
        return ResponseHandlerResult.SUCCESS;
    }


    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
