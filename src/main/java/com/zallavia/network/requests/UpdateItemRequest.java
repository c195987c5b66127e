/*
 * Builds a group item update as a GET to the ASYNC server, with the params and token carried in
 * the query string. The URL is assembled in a StringBuilder, and only then is it given to the
 * builder with the method and the listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class UpdateItemRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
        try {
            url.append("/1.0/group/item/update");
            url.append("?");
            // The path is appended inside the try too, but only this call can throw JSONException.
            // A failure therefore still leaves <base>/1.0/group/item/update? in the buffer, and
            // unlike most neighbours it is recorded without a stack trace print.
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), networkRequestItem.getToken()));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateItemRequest.class.getSimpleName(), e));
        }

        Request.Builder request = getRequestBuilder();
        request.url(url.toString())
                .method("GET")
                .listener(networkRequestItem.getListener());

        return request.build();
    }
}
