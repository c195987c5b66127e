/*
 * Builds a POST to the async server's new-appointment endpoint. The auth token goes in the URL and
 * the item's params are sent as the JSON body.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import org.json.JSONException;

public class AddAppointmentRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder builder = getRequestBuilder();
        // The token is concatenated as is, with no URL encoding, and a null token would appear as
        // the text "null".
        builder.url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/appointment/new?authtoken=" + networkRequestItem.getToken())
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        // If the params cannot be read, the error is recorded and the request is still built
        // without a body.
        try {
            builder.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddAppointmentRequest.class.getSimpleName(), e));
        }

        return builder.build();
    }
}
