/*
 * Handles the response to a project decline request. If the base listener does not consume the
 * response and the status is OK, it reads the "code" field from the JSON body and stores it as the
 * project code through the co-branding manager singleton.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDeclineListener extends BaseRequestListener {
    public static final String TAG = ProjectDeclineListener.class.getSimpleName();

    @Override
    public boolean onResponse(Context context, RequestResponse response) {
        // A true result from the base listener means it has already handled the response, so none
        // of the code below runs.
        if (super.onResponse(context, response)) return true;

        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse()");
        if (NetworkUtils.isOk(response)) {
            try {
                JSONObject result = new JSONObject(response.getResponseBody());
                String code = result.getString("code");
                if (!TextUtils.isEmpty(code)) {
                    ProjectCoBrandingManager.getInstance().setProjectCode(context, code);
                }
            } catch (JSONException e) {
                Mlog.e(TAG, "ProjectDeclineListener JSON error", e);
            } catch (Exception e) {
                Mlog.e(TAG, " ProjectDeclineListener error", e);
            }
        }
        Mlog.v(TAG, getClass().getSimpleName() + ".ProjectDeclineListener done");
        // Returns true on every path, including parse failures, which are only logged.
        return true;
    }
}
