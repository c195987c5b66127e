/*
 * Posts a new account email as a JSON body to the SYNC server's credentials path under version
 * 1.1, where the neighbouring requests use 1.0. The token rides in the query string, and the body
 * is the item's params object. A failure to produce the body is printed and recorded in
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

public class UpdateEmailRequest extends BaseNetworkRequest {

    private static final String TAG = UpdateEmailRequest.class.getSimpleName();

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.1/user/credentials/email" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // Only this call can throw JSONException, so the URL, method, listener and headers are
            // already in place if it fails.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateEmailRequest.class.getSimpleName(), e));
        }
        return request.build();
    }
}
