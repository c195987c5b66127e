/*
 * Builds a JSON POST to the project decline endpoint on the async server, with the auth token in
 * the query and the item's params object as the body. super adds the base headers to the shared
 * builder. If the params object can't be read, the exception is printed and recorded, and the
 * request is returned without a body.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class CoBrandingDeclineRequest extends BaseNetworkRequest {
    private static final String TAG = "CoBrandingDeclineRequest";

    @Override
    public Request createRequest(NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);

        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/project/decline?"
                        + NetworkUtils.getAppendedAuthToken(pItem.getToken()))
                .method("POST")
                .listener(pItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        try {
            builder.data(pItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(CoBrandingDeclineRequest.class.getSimpleName(), e));
        }

        return builder.build();
    }
}
