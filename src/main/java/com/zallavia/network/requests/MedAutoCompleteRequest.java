/*
 * Builds a GET request for medicine autocomplete on the sync server, with the request item's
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

public class MedAutoCompleteRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        // This StringBuilder holds the URL text; the Request.Builder is the separate rb below.
        StringBuilder builder = new StringBuilder();
        builder.append(Endpoints.getServerUrl(Server.SYNC, isProductionEnv));
        builder.append("/1.0/medicine/autocomplete?");
        try {
            // On a JSONException the URL stays as base plus path ending at '?', and the exception
            // is printed and sent to Crashlytics before the request is built anyway.
            builder.append(NetworkUtils.getAppendedParamsWithAuthToken(requestItem.getParamsObject(), requestItem.getToken()));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(MedAutoCompleteRequest.class.getSimpleName(), e));
        }

        Request.Builder rb = getRequestBuilder();
        rb.url(builder.toString())
                .method("GET")
                .listener(requestItem.getListener());

        return rb.build();
    }
}
