/*
 * Builds a JSON POST to the user purchases endpoint on the async server, with the auth token in
 * the query and the item's params object as the body. super adds the base headers to the shared
 * builder, and then the URL, method, listener and JSON headers are set before the body. A
 * JSONException from the params leaves the body unset and is recorded to Crashlytics, and the
 * request is still returned.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddPurchaseRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);


        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/user/purchases?"
                        + NetworkUtils.getAppendedAuthToken(pItem.getToken()))
                .method("POST")
                .listener(pItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        try {
            builder.data(pItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddPurchaseRequest.class.getSimpleName(), e));
        }
        return builder.build();
    }
}
