/*
 * Builds a JSON POST to the email verification endpoint on the sync server, not the async one,
 * with the auth token in the query and the params object as the body. super first places the base
 * headers on the shared builder. A JSONException from the params is printed and recorded, and the
 * request is still built without a body.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class ConfirmEmailRequest extends BaseNetworkRequest {
    private static final String TAG = "ConfirmEmailRequest";

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);
        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.SYNC, isProduction)  + "/1.0/user/credentials/email/verification?"
                        + NetworkUtils.getAppendedAuthToken(pItem.getToken()))
                .method("POST")
                .listener(pItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        try {
            builder.data(pItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(ConfirmEmailRequest.class.getSimpleName(), e));
        }

        return builder.build();
    }
}
