/*
 * Builds a GET request on the async server for a medicine video URL, appending the request item's
 * params and token as the query and attaching its listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class GetVucaVideoRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        StringBuilder queryString = new StringBuilder();
        queryString.append(Endpoints.getServerUrl(Server.ASYNC, isProductionEnv));
        // The path is appended before the try, so a failure below leaves a URL that ends at the
        // '?'.
        queryString.append("/1.0/medicine/videoUrl?");

        try {
            queryString.append(NetworkUtils.getAppendedParamsWithAuthToken(requestItem.getParamsObject(), requestItem.getToken()));
        } catch (JSONException e) {
            // The stack trace is printed and the exception is also sent to Crashlytics; the
            // request is still built and returned.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(GetVucaVideoRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();
        builder.url(queryString.toString())
                .method("GET")
                .listener(requestItem.getListener());

        return builder.build();
    }
}
