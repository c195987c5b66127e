/*
 * Builds a GET request on the sync server for the med-friend invite path, with the request item's
 * params and token carried in the query string and its listener attached.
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

public class InviteMedFriendRequest extends BaseNetworkRequest {

    /**
     * Tag for the log line written when reading the params fails.
     */
    private final String TAG = InviteMedFriendRequest.class.getSimpleName();

    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        StringBuilder queryParams = new StringBuilder();
        queryParams.append(Endpoints.getServerUrl(Server.SYNC, isProductionEnv));

        try {
            // Path and query are appended in one chain, so if the params helper throws, the path
            // is already added and the URL ends at the '?'; the error is logged and sent to
            // Crashlytics.
            queryParams.append("/1.0/medfriend/invite?").append(NetworkUtils.getAppendedParamsWithAuthToken(requestItem.getParamsObject(), requestItem.getToken()));
        } catch (JSONException e) {
            Mlog.e(TAG, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(new Exception(InviteMedFriendRequest.class.getSimpleName(), e));
        }

        Request.Builder builder = getRequestBuilder();

        builder.url(queryParams.toString())
                .method("GET")
                .listener(requestItem.getListener());

        return builder.build();
    }
}
