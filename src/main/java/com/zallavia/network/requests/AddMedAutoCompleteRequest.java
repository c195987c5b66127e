/*
 * Builds a GET to the sync server's version 2 autocomplete endpoint. Only the item's params go
 * into the query string.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddMedAutoCompleteRequest extends BaseNetworkRequest {
    private static final String TAG = AddMedAutoCompleteRequest.class.getSimpleName();

    @Override
    public Request createRequest(NetworkRequestItem item, boolean isProduction) {
        super.createRequest(item, isProduction);

        // server - /v2/autocomplete

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Endpoints.getServerUrl(Server.SYNC, isProduction));
        urlBuilder.append("/v2/autocomplete?");

        try {
            // Passing null as the token means no authtoken pair is added, so the query holds just
            // the item's params.
            urlBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(item.getParamsObject(), null));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddMedAutoCompleteRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();

        builder.url(urlBuilder.toString())
                .method("GET")
                .listener(item.getListener());

        return builder.build();
    }
}
