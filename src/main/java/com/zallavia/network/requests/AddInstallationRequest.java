/*
 * Builds a POST to the sync server's installations endpoint. The item's params are sent as the
 * JSON body, and an auth token is carried in the URL.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddInstallationRequest extends BaseNetworkRequest{

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder builder = getRequestBuilder();
        // Prefers an "authtoken" entry in the job params and falls back to the item's token only
        // when that lookup throws.
        String authToken;
        try {
            authToken = networkRequestItem.getJobParams().getString("authtoken");
        } catch (JSONException e) {
            authToken = networkRequestItem.getToken();
        }

        try {
            builder.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/installations?" + NetworkUtils.getAppendedAuthToken(authToken))
                    .method("POST")
                    .listener(networkRequestItem.getListener())
                    .addHeader("charset", "UTF-8")
                    .addHeader("Content-Type", "Application/JSON");

            // If the params cannot be read, the URL, method and headers are already set, so the
            // request is built without a body.
            builder.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddInstallationRequest.class.getSimpleName(), e));
        }

        return builder.build();
    }


}
