/*
 * Builds a GET to the SYNC server's password reset request path, with the item's params appended
 * to the query string. Where other requests pass the item's token to NetworkUtils, this one passes
 * null.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class ResetPasswordRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();
        try {
            // If appending the params throws, the URL, method and listener calls are all skipped.
            // build() then runs on a builder that received none of them here.
            request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user" + "/password/reset/request" + "?" + NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), null))
                    .method("GET")
                    .listener(networkRequestItem.getListener());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(ResetPasswordRequest.class.getSimpleName(), e));
        }

        return request.build();
    }
}
