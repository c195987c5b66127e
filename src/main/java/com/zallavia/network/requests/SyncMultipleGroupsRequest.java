/*
 * Builds a GET to the ASYNC server's group medfriend sync path, with the item's params and token
 * carried in the query string. The URL is assembled in a StringBuilder first. It is then given to
 * the builder together with the method and the listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class SyncMultipleGroupsRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
        url.append("/1.0");
        url.append("/group/medfriend");
        url.append("/sync");
        url.append("?");
        try {
            // If the params cannot be appended, the exception is printed and recorded. The URL
            // then stays at <base>/1.0/group/medfriend/sync? with nothing after the question mark.
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), networkRequestItem.getToken()));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(SyncMultipleGroupsRequest.class.getSimpleName(), e));
        }

        // The builder is fetched only after the URL string is complete, so the try block above
        // never touches it.
        Request.Builder request = getRequestBuilder();
        request.url(url.toString())
                .method("GET")
                .listener(networkRequestItem.getListener());
        return request.build();
    }
}
