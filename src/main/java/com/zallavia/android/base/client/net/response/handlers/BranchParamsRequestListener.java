/*
 * Handles the branch-params reply: once the base auth check passes, a response that NetworkUtils
 * reports as OK clears the stored branch data preference.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;

public class BranchParamsRequestListener extends BaseRequestListener {

    public static final String TAG = BranchParamsRequestListener.class.getSimpleName();

    @Override
    public boolean onResponse(Context context, RequestResponse response) {

        if (super.onResponse(context, response)) {
            return true;
        }

        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse()");
        boolean isOk = NetworkUtils.isOk(response);

        if (isOk){
            Config.deletePref("PREF_KEY_BRANCH_DATA", context);
        }
        Mlog.v(TAG, getClass().getSimpleName() + ".onResponse() done: " + isOk);
        // True is returned whether isOk held or not, so a failed response still counts as handled
        // and simply leaves the preference in place.
        return true;
    }
}
