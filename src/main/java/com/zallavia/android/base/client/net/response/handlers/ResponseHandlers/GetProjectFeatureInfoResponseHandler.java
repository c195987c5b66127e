/*
 * Refreshes co-branding features from a project-code response, but only while
 * ProjectCoBrandingManager reports the user as connected to a program; otherwise the body is
 * ignored. Exceptions are logged, every received response yields SUCCESS, and transport failures
 * return CONTINUE_PROCESSING.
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

public class GetProjectFeatureInfoResponseHandler implements ResponseHandler<ProjectCodeDto> {

    public static final String TAG = GetProjectFeatureInfoResponseHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<ProjectCodeDto> response, Context context) {

        Mlog.v(TAG, ".onResponse()");

        if (NetworkUtils.isOk(response) && response.body() != null) {

            try {

                ProjectCodeDto projectCodeDto = response.body();

                if (ProjectCoBrandingManager.getInstance().isConnectedToProgram()) {
                    // If updateFeatures throws, the refresh call below is skipped and the error is
                    // only logged.
                    ProjectCoBrandingManager.getInstance().updateFeatures(context, projectCodeDto.features);
                    ProjectCoBrandingManager.refresh(context);
                }

            } catch (Exception e) {
                Mlog.e(TAG, " onResponse error", e);
            }
        }

        // Logs the whole Response object, not the body, and also runs for non-OK responses.
        Mlog.v(TAG, ".handleResponse() done: " + response);
        return ResponseHandlerResult.SUCCESS;
    }


    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
