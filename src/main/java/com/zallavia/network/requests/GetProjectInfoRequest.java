/*
 * Builds a GET request for project info on the SYNC server, with the item's params in the query
 * string. Base-class setup runs first, then the URL is assembled, and the builder gets the URL,
 * the GET method and the item's listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class GetProjectInfoRequest extends BaseNetworkRequest {


    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        super.createRequest(network_item, liveMode);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.SYNC, liveMode));
        try {
            url.append("/1.0/project/info?");
            // null is passed in place of the item's token. On a JSONException the URL ends at
            // "/1.0/project/info?", Crashlytics records the failure, and the request is still
            // built.
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(network_item.getParamsObject(), null));

        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(GetProjectInfoRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();
        builder.url(url.toString())
                .method("GET")
                .listener(network_item.getListener());

        return builder.build();
    }

}
