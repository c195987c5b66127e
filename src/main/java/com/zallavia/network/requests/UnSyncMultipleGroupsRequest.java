/*
 * Builds a GET to the ASYNC server's group medfriend unsync path, with the item's params and token
 * carried in the query string. It follows the same steps as the sync request and differs only in
 * the last path segment.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class UnSyncMultipleGroupsRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
        url.append("/1.0");
        url.append("/group/medfriend");
        url.append("/unsync");
        url.append("?");
        try {
            // On a JSONException the URL ends at <base>/1.0/group/medfriend/unsync?. The error is
            // printed and recorded, and the request is still built.
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), networkRequestItem.getToken()));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UnSyncMultipleGroupsRequest.class.getSimpleName(), e));
        }

        // The builder is read only after the URL text is final.
        Request.Builder request = getRequestBuilder();
        request.url(url.toString())
                .method("GET")
                .listener(networkRequestItem.getListener());
        return request.build();
    }
}
