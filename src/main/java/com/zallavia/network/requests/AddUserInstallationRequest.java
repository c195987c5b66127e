/*
 * Builds a JSON POST to the user installations endpoint on the sync server, sending the params
 * object as the body. The token in the query comes from the job params when they hold one, and
 * otherwise from the item. super adds the base headers before this builder is filled.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddUserInstallationRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);

        Request.Builder builder = getRequestBuilder();

        //extract the authtoken
        String authtoken;
        // A missing "authtoken" key makes getString throw, and the catch falls back to the item's
        // token, so authtoken is assigned on both paths.
        try {
            authtoken = pItem.getJobParams().getString("authtoken");
        } catch (JSONException e) {
            //if none authtoken received then use the default authtoken
            authtoken = pItem.getToken();
        }

        try {
            builder.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/users/installations?"
                    + NetworkUtils.getAppendedAuthToken(authtoken))
                    .method("POST")
                    .listener(pItem.getListener())
                    .addHeader("charset", "UTF-8")
                    .addHeader("Content-Type", "Application/JSON");
            // The URL, method and headers are already set here, so a params failure yields a
            // request with no body.
            builder.data(pItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddUserInstallationRequest.class.getSimpleName(), e));
        }
        return builder.build();
    }
}
