/*
 * Builds a GET request for the add-med screen on the sync server. The params object and auth token
 * go into the query string, and two model version values from the job params become headers. The
 * base class first adds the shared headers to the builder that getRequestBuilder returns, so super
 * must run before that builder is used. A params failure is recorded to Crashlytics and leaves the
 * URL ending in "?", yet a request is still built and returned.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddMedGetScreenJsonGetRequest extends BaseNetworkRequest {
    private static final String TAG = "AddMedGetScreenJsonGetRequest";

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);

        //create the url
        final StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(Endpoints.getServerUrl(Server.SYNC, isProduction));
        urlBuilder.append("/v2/addmed/screen?");

        // NetworkUtils joins the params and the token into the query, so this request sends no
        // body.
        try {
            String params = NetworkUtils.getAppendedParamsWithAuthToken(pItem.getParamsObject(), pItem.getToken());
            urlBuilder.append(params);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddMedGetScreenJsonGetRequest.class.getSimpleName(), e));
        }

        //build the request
        Request.Builder builder = getRequestBuilder()
                .url(urlBuilder.toString())
                .method("GET")
                .listener(pItem.getListener());
        // A missing model version header throws here, and the request is then built without the
        // remaining model version headers.
        try {
            builder = builder
                    .addHeader("Model-Version", pItem.getJobParams().getString("Model-Version"))
                    .addHeader("Min-Model-Version", pItem.getJobParams().getString("Min-Model-Version"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.build();
    }
}
