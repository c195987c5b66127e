/*
 * Posts an internal user update as a JSON body to the SYNC server, with the token part in the
 * query string. The URL, method, listener and JSON headers are set first and the body last. A
 * JSONException therefore only drops the body, after the error is printed and sent to Crashlytics.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class UpdateInternalUserRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user/internal/update" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // The request is returned even when the body could not be read from the item.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateInternalUserRequest.class.getSimpleName(), e));
        }
        return request.build();
    }
}
