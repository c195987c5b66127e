/*
 * Builds a GET to the async server's new-doctor endpoint. The item's params and auth token are
 * encoded into the query string.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddDoctorRequest  extends BaseNetworkRequest {

    public Request createRequest(NetworkRequestItem item, boolean isProduction) {
        super.createRequest(item, isProduction);

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
        // A JSONException leaves the URL ending in "?" with no parameters; the request is built
        // regardless.
        try {
            urlBuilder.append("/1.0/doctor/new?");
            urlBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(item.getParamsObject(), item.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddDoctorRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();

        builder.url(urlBuilder.toString())
                .method("GET")
                .listener(item.getListener());

        return builder.build();
    }
}
