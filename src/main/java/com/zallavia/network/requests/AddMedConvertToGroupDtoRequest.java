/*
 * Builds a POST to the sync server's version 2 convert-to-group endpoint. The token is in the URL,
 * the item's params are the JSON body, and model-version headers come from the job params.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AddMedConvertToGroupDtoRequest extends BaseNetworkRequest {
    private static final String TAG = AddMedConvertToGroupDtoRequest.class.getSimpleName();

    @Override
    public Request createRequest(NetworkRequestItem item, boolean isProduction) {
        super.createRequest(item, isProduction);

        // server - /v2/addmed/convert_to_group_dto

        Request.Builder builder = getRequestBuilder();

        // The token is appended without URL encoding.
        String url = Endpoints.getServerUrl(Server.SYNC, isProduction) + "/v2/addmed/convert_to_group_dto?" + NetworkUtils.getAppendedAuthToken(item.getToken());
        try {
            // Both version values are read as the chain is evaluated. If either is missing from
            // the job params, the exception stops the chain after the charset header, leaving out
            // the version headers and Content-Type.
            builder.url(url)
                    .method("POST")
                    .listener(item.getListener())
                    .addHeader("charset", "UTF-8")
                    .addHeader("Min-Model-Version", item.getJobParams().getString("Min-Model-Version"))
                    .addHeader("Model-Version", item.getJobParams().getString("Model-Version"))
                    .addHeader("Content-Type", "Application/JSON");
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddMedConvertToGroupDtoRequest.class.getSimpleName(), e));
        }

        // Runs even when the header step failed, so the body is still attached whenever the params
        // can be read.
        try {
            builder.data(item.getParamsObject());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddMedConvertToGroupDtoRequest.class.getSimpleName(), e));
        }

        return builder.build();
    }
}
