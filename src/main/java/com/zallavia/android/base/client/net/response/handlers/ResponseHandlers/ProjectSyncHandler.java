/*
 * Handles a project sync response. On an OK response it stores the global project list as a
 * preference. If the app's current project code differs from the first project the server lists
 * for the user, it also saves the termination message and has the co-branding manager terminate
 * the project. Exceptions in that work are logged and swallowed, so onResponse always returns
 * SUCCESS, while a transport failure returns FATAL_ERROR.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.dt.ProjectSyncDto;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;

import java.util.List;

import retrofit2.Response;

public class ProjectSyncHandler implements ResponseHandler<ProjectSyncDto> {

    public static final String TAG = "ProjectSyncHandler";

    @Override
    public ResponseHandlerResult onResponse(Response<ProjectSyncDto> response, Context ctx) {
        Mlog.v(TAG, ".onResponse()");

        if (NetworkUtils.isOk(response)) {
            try {
                // The preference stores whatever toString() of the global list returns; the
                // isEmpty check below skips saving only when that text is empty.
                String globlaProjects = response.body().getGlobalProjects().toString();
                List<String> userProjects = response.body().getUserProjects();
                String[] userProjectsArr = userProjects.toArray(new String[userProjects.size()]);
                String terminationMsg = response.body().getTerminationMessage();

                String firstUserProjectCode = null;
                if (!TextUtils.isEmpty(globlaProjects)) {
                    Config.saveStringPref("PREF_KEY_GLOBAL_PROJECTS_LIST", globlaProjects, ctx);
                }
                if (userProjectsArr.length > 0) {
                    firstUserProjectCode = userProjectsArr[0];
                }
                if (shouldTerminateProject(firstUserProjectCode)) {
                    Config.saveStringPref("PREF_KEY_PROJECT_TERMINATION_MSG", terminationMsg, ctx);
                    ProjectCoBrandingManager.getInstance().performProjectTermination(ctx);
                }
            } catch (Exception e) {

                Mlog.e(TAG, " ProjectSyncHandler error", e);
            }
        }

        Mlog.v(TAG, ".onResponse() done: " + response.isSuccessful());
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context ctx) {
        return ResponseHandlerResult.FATAL_ERROR;
    }

    /**
     * A null local code never terminates. The comparison ignores case, so local "abc" against
     * first "ABC" keeps the project. With a local code set and no user projects, the first code is
     * null and termination runs.
     */
    private boolean shouldTerminateProject(String firstUserProjectCode) {
        String projectCode = ProjectCoBrandingManager.getInstance().getProjectCode();
        return projectCode != null && !projectCode.equalsIgnoreCase(firstUserProjectCode);
    }
}
