/*
 * Builds a GET request for a low-price lookup at a fixed external HTTPS address, with the request
 * item's params as the query and no user token.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class GoodRxRequest extends BaseNetworkRequest {

    /**
     * Ends with '?' so the encoded params can be appended directly after it.
     */
    private final static String GOODRX_URL = "https://api.goodrx.com/low-price?";

    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        StringBuilder queryString = new StringBuilder();
        // The EXTERNAL server base is appended first, and the fixed address follows it in the same
        // string.
        queryString.append(Endpoints.getServerUrl(Server.EXTERNAL, isProductionEnv));

        try {
            // Null is passed in place of the user token, so no token from the request item is
            // used; on a JSONException the URL ends at the fixed address.
            queryString.append(GOODRX_URL)
                    .append(NetworkUtils.getAppendedParamsWithAuthToken(requestItem.getParamsObject(), null));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(GoodRxRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();
        builder.url(queryString.toString())
                .method("GET")
                .listener(requestItem.getListener());

        return builder.build();
    }
}
