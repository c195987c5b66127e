/*
 * Builds a JSON POST to the user branch endpoint on the async server, with the auth token in the
 * query and the params object as the body. super adds the base headers to the shared builder
 * before the URL, method, listener and JSON headers are set. When the params object can't be read,
 * the error goes to Mlog and Crashlytics, and the request is returned without a body.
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

public class BranchParamsRequest extends BaseNetworkRequest {
    private static final String TAG = "BranchParamsRequest";

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);

        Request.Builder builer = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.ASYNC,isProduction) + "/1.0/user/branch?"
                        + NetworkUtils.getAppendedAuthToken(pItem.getToken()))
                .method("POST")
                .listener(pItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");
        try {
            builer.data(pItem.getParamsObject());
        } catch (JSONException e) {
            Mlog.e(TAG, "Json network parameter object couldn't be retrieved.");
            FirebaseCrashlytics.getInstance().recordException(new Exception(BranchParamsRequest.class.getSimpleName(), e));
        }
        return builer.build();
    }
}
