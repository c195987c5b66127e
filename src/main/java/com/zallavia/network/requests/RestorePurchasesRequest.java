/*
 * Restores a user's purchases by posting to the ASYNC server, with the token part in the query
 * string and JSON headers. The order of steps and the failure handling match the other JSON posts:
 * a body error is printed and sent to Crashlytics, and the request is still returned.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class RestorePurchasesRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/user/purchases/restore" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // The body is the item's params array rather than the params object that the
            // neighbouring JSON posts send.
            request.data(networkRequestItem.getParamsArray());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(RestorePurchasesRequest.class.getSimpleName(), e));
        }

        return request.build();
    }
}
