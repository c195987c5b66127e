/*
 * Builds a GET request for store items on the async server, with the request item's params and
 * token appended as the query string and its listener attached.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class GetSkuDetailsRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        // The base call runs first and its returned Request is discarded; the result comes only
        // from the builder below.
        super.createRequest(requestItem, isProductionEnv);

        StringBuilder queryString = new StringBuilder();

        queryString.append(Endpoints.getServerUrl(Server.ASYNC, isProductionEnv));

        try {
            // The path is appended inside the try, so if reading the params throws, the URL keeps
            // the path and ends at the '?' with no parameters or token; the exception goes to
            // Crashlytics.
            queryString.append("/1.0/store_items?");
            queryString.append(NetworkUtils.getAppendedParamsWithAuthToken(requestItem.getParamsObject(), requestItem.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(GetSkuDetailsRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();
        builder.url(queryString.toString())
                .method("GET")
                .listener(requestItem.getListener());

        return builder.build();
    }
}
