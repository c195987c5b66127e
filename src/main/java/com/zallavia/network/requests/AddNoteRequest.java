/*
 * Builds a JSON POST to the diary "new" endpoint on the async server, with the auth token in the
 * query and the item's params object as the body. super must run first, since it puts the base
 * headers on the same builder used here. If the params object can't be read, the error is printed
 * and recorded, and the request is built without a body.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddNoteRequest extends BaseNetworkRequest {
    private static final String TAG = "AddNoteRequest";

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);
        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.ASYNC, isProduction)  + "/1.0/diary/new?"
                        + NetworkUtils.getAppendedAuthToken(pItem.getToken()))
                .method("POST")
                .listener(pItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        try {
            builder.data(pItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddNoteRequest.class.getSimpleName(), e));
        }
        return builder.build();
    }
}
