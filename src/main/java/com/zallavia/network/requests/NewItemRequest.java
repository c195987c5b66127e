/*
 * Builds a GET request on the async server for the new group item path, with the request item's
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

public class NewItemRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        StringBuilder queryString = new StringBuilder();

        queryString.append(Endpoints.getServerUrl(Server.ASYNC, isProductionEnv));

        try {
            // Because the path is appended inside the try, a JSONException from the params helper
            // leaves the URL ending at '?' with no query; the exception is only sent to
            // Crashlytics, not printed.
            queryString.append("/1.0/group/item/new?");
            queryString.append(NetworkUtils.getAppendedParamsWithAuthToken(requestItem.getParamsObject(), requestItem.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(NewItemRequest.class.getSimpleName(), e));
        }


        Request.Builder builder = getRequestBuilder();
        builder.url(queryString.toString())
                .method("GET")
                .listener(requestItem.getListener());

        return builder.build();
    }
}
