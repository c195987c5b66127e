/*
 * Builds a POST to the FEED server that fetches one feed card for the user. The card id is taken
 * from the item's params under KEY_CARD_ID and placed in the path, and the auth token follows in
 * the query string. The request carries the item's listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.common.Mlog;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedByIdRequest extends BaseNetworkRequest {

    private static final String TAG = "GetFeedByIdRequest";

    /**
     * Callers put the card id into the params object under this key, and it is read below.
     */
    public static final String KEY_CARD_ID = "KEY_CARD_ID";

    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        super.createRequest(network_item, liveMode);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.FEED, liveMode));
        try {
            JSONObject params = network_item.getParamsObject();
            // Example: card id "42" gives the FEED server URL + "/api/2.0/card/42/user?" + the
            // token text. The id is placed in the path exactly as read.
            String card_id = params.getString(KEY_CARD_ID);
            url.append("/api/2.0/card/");
            url.append(card_id);
            url.append("/user?");
            url.append(NetworkUtils.getAppendedAuthToken(network_item.getToken()));
        } catch (JSONException e) {
            Mlog.e(TAG, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(new Exception(GetFeedByIdRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();
        builder.url(url.toString())
                .method("POST")
                .listener(network_item.getListener());

        return builder.build();
    }
}
