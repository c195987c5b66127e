/*
 * Reads the code from an OK user-project response and, when it is non-empty, stores it as the
 * project code in ProjectCoBrandingManager. Errors, including a missing body, are logged. Every
 * received response returns SUCCESS, and transport failures return CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.UserProjectDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class ProjectDeclineResponseHandler implements ResponseHandler<UserProjectDto> {

    public static final String TAG = ProjectDeclineResponseHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<UserProjectDto> response, Context context) {
        Mlog.v(TAG, ".onResponse()");

        if (NetworkUtils.isOk(response)){
            try {
                // A null body throws here, and the catch block logs it.
                String decline_code = response.body().getCode();
                // TextUtils.isEmpty treats null and "" alike, so neither overwrites the stored
                // project code.
                if (!TextUtils.isEmpty(decline_code)) {
                    ProjectCoBrandingManager.getInstance().setProjectCode(context, decline_code);
                }
            } catch (Exception e) {
                Mlog.e(TAG, " ProjectDeclineResponseHandler error", e);
            }
        }
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
