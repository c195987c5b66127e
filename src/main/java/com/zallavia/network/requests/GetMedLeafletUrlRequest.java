/*
 * Builds a GET request for a medicine leaflet URL on the SYNC server, with the item's parameters
 * and auth token in the query string. Base-class setup runs first, then the URL is assembled and
 * handed to the builder with the GET method and the item's listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class GetMedLeafletUrlRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        super.createRequest(network_item, liveMode);


        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.SYNC, liveMode));
        // The path is appended before the call that can throw. On a JSONException the URL ends at
        // "/1.0/medicine/leafletUrl?", Crashlytics records the failure, and the request is still
        // built.
        try {
            url.append("/1.0/medicine/leafletUrl?");
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(network_item.getParamsObject(), network_item.getToken()));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(GetMedLeafletUrlRequest.class.getSimpleName(), e));

        }

        Request.Builder builder = getRequestBuilder();
        builder.url(url.toString())
                .method("GET")
                .listener(network_item.getListener());

        return builder.build();
    }
}
