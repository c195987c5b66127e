/*
 * Builds a POST request to the user debug path on the sync server, with the token in the query and
 * the request item's params object sent as a JSON body.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class MarkDebugRequest extends BaseNetworkRequest {

    private final static String TAG = "MarkDebugRequest";

    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.SYNC, isProductionEnv) + "/1.0/user/debug?" + NetworkUtils.getAppendedAuthToken(requestItem.getToken()))
                .method("POST")
                .listener(requestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        try {
            // data takes the JSONObject and may throw JSONException; if it does, the exception is
            // printed and reported, and the request is returned with the URL, method, listener and
            // headers set above.
            builder.data(requestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(MarkDebugRequest.class.getSimpleName(), e));
        }
        return builder.build();
    }
}
