/*
 * Builds a GET request on the sync server for the project trigger path, with the request item's
 * params and token appended as the query and its listener attached.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class ProjectTriggerRequest extends BaseNetworkRequest {

    private static final String TAG = "ProjectTriggerRequest";

    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        // The base call comes before getRequestBuilder and its returned Request is dropped; the
        // result comes from the builder below.
        super.createRequest(requestItem, isProductionEnv);

        StringBuilder queryString = new StringBuilder();

        queryString.append(Endpoints.getServerUrl(Server.SYNC, isProductionEnv));

        try {
            // The path is appended inside the try, so a failed params read leaves a URL ending at
            // '?'; the exception goes to Crashlytics and the GET is still built.
            queryString.append("/1.0/project/trigger?");
            queryString.append(NetworkUtils.getAppendedParamsWithAuthToken(requestItem.getParamsObject(), requestItem.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(ProjectTriggerRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();
        builder.url(queryString.toString())
                .method("GET")
                .listener(requestItem.getListener());

        return builder.build();
    }

}
