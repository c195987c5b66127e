/*
 * Builds a GET to the connect endpoint on the sync server, with the params object and auth token
 * joined into the query string and no body. super adds the base headers before the URL is applied.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class ConnectToUserRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);
        final StringBuilder urlBuilder = new StringBuilder();

        //build the request parts
        urlBuilder.append(Endpoints.getServerUrl(Server.SYNC, isProduction));

        // The path is appended before the params are read. A params failure therefore still leaves
        // ".../medfriend/connect?", and the request is built with that bare URL.
        try {
            urlBuilder.append( "/1.0/medfriend/connect?");
            urlBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(pItem.getParamsObject(), pItem.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(ConnectToUserRequest.class.getSimpleName(), e));
        }

        //build the request
        Request.Builder builder = getRequestBuilder().url(urlBuilder.toString())
                .method("GET")
                .listener(pItem.getListener());
        return builder.build();
    }
}
