/*
 * Posts a user dev log as a JSON body to the SYNC server, with the token part appended to the
 * query string. The URL, method, listener and JSON headers are set before the body, so a
 * JSONException while reading the params only drops the body. That error is printed and sent to
 * Crashlytics, and the request is still built.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class SendDevLogRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/userDevLog" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // getParamsObject is the single throwing call, and the request is returned whether or
            // not it succeeds.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(SendDevLogRequest.class.getSimpleName() ,e));
        }
        return request.build();
    }
}
