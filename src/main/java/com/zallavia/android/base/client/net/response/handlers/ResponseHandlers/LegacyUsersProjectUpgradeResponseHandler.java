/*
 * Reads the project code from a project-invitation response and starts ActionAutoConnectToProject
 * with the string "upgrade" only when the code equals one fixed value. A non-OK or bodiless
 * response is logged as an error. All received responses give SUCCESS, and transport failures give
 * CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.zallavia.android.base.actions.ActionAutoConnectToProject;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ProjectInvitationDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import retrofit2.Response;

public class LegacyUsersProjectUpgradeResponseHandler implements ResponseHandler<ProjectInvitationDto> {

    public static final String TAG = LegacyUsersProjectUpgradeResponseHandler.class.getSimpleName();

    public LegacyUsersProjectUpgradeResponseHandler() {
    }

    @Override
    public ResponseHandlerResult onResponse(Response<ProjectInvitationDto> response, Context context) {

        if (NetworkUtils.isOk(response) && response.body() != null) {

            String projectCode = response.body().getProjectCode();

            // Calling equals on the constant sends a null project code down the false branch
            // instead of throwing; any other code is ignored.
            if ("GILEAD_IL".equals(projectCode)) {
                new ActionAutoConnectToProject("upgrade", projectCode).start(context);
            }

        } else {
            Mlog.e(TAG, "Response error");
        }

        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }
}
