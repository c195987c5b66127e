/*
 * Posts a password change as a JSON body to the SYNC server's credentials path, with the token
 * part in the query string. The URL, method, listener and JSON headers are set on the builder
 * before the body. A failure to read the params therefore leaves a request without a body, which
 * is still built and returned, after the error is printed and recorded in Crashlytics.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class UpdateMyPasswordRequest extends BaseNetworkRequest {

    private static final String TAG = UpdateMyPasswordRequest.class.getSimpleName();

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user/credentials/password" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // The params object is sent as the whole body. This is the only step that can throw
            // here.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateMyPasswordRequest.class.getSimpleName(), e));
        }
        return request.build();
    }
}
