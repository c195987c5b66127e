/*
 * Builds a GET request for the WEB server's faq page. The item's params go in the query string,
 * and a text/html Content-Type header is set. The request is built and returned in a single
 * builder chain.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class GetFaqRequest extends BaseNetworkRequest {

    private static final String TAG = "GetFaqRequest";

    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        super.createRequest(network_item, liveMode);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.WEB, liveMode));
        url.append("/faq?");
        try {
            // null is passed where other requests pass the item's token. The path and '?' are
            // appended before the try, so after a JSONException the URL ends at "/faq?" and the
            // failure goes to Crashlytics.
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(network_item.getParamsObject(), null));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(GetFaqRequest.class.getSimpleName(), e));
        }

        return getRequestBuilder().url(url.toString())
                .method("GET")
                .addHeader("Content-Type", "text/html")
                .listener(network_item.getListener())
                .build();

    }
}
