/*
 * Builds the dispatcher Request that adds a refill by posting a JSON body to the ASYNC server. The
 * base class runs first, and then its builder gets the URL with the token part appended, the POST
 * method, the caller's listener and JSON headers, and finally the body. If the body cannot be
 * produced, the error is printed and sent to Crashlytics, and the request is still built and
 * returned without a body.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class RefillAddRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/refill/new" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // getParamsObject is the only call here that can throw JSONException, so the URL,
            // method, listener and headers set above survive a failure.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(RefillAddRequest.class.getSimpleName(), e));
        }

        return request.build();
    }
}
