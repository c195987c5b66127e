/*
 * Builds a POST for the add-med screen on the sync server. Its query carries the token, country,
 * language and optional ids, and its body is only the parsed "result" value of the params object.
 * createRequest takes the shared builder after super has added the base headers, then buildUrl
 * forms the query and setData picks the body. Any JSONException on the way is printed and
 * recorded, and the partly filled builder is still built and returned.
 */
package com.zallavia.network.requests;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMedGetScreenJsonPostRequest extends BaseNetworkRequest {
    private static final String TAG = "AddMedGetScreenJsonPostRequest";

    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);

        //build the request
        Request.Builder builder = getRequestBuilder();

        try {
            JSONObject requestData = pItem.getParamsObject();
            // The chain runs left to right. A missing "country" throws inside buildUrl before
            // anything is set here. A missing Min-Model-Version or Model-Version stops the chain
            // at that header, so the later headers and the body are skipped.
            builder.url(buildUrl(pItem, isProduction, pItem.getToken(), requestData))
                    .method("POST")
                    .listener(pItem.getListener())
                    .addHeader("charset", "UTF-8")
                    .addHeader("Min-Model-Version", pItem.getJobParams().getString("Min-Model-Version"))
                    .addHeader("Model-Version", pItem.getJobParams().getString("Model-Version"))
                    .addHeader("Content-Type", "Application/JSON");

            requestData.remove("Model-Version");
            setData(builder, requestData);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddMedGetScreenJsonPostRequest.class.getSimpleName(), e));
        }
        return builder.build();
    }

    /**
     * Protected so a subclass can choose another body. A "result" that isn't JSON object text
     * throws a JSONException to the caller's catch. Example: {"result":"{\"id\":3}"} gives the
     * body {"id":3}, and with no "result" no body is set.
     */
    protected void setData(Request.Builder pBulder, JSONObject pData) throws JSONException {
        //only the 'result' value is sent as the request body
        if(pData.has("result")) {
            pBulder.data(new JSONObject(pData.getString("result")));
        }
    }

    /**
     * build the url from the auth token, country, language and the optional ids in the request data
     */
    @NonNull
    private String buildUrl(NetworkRequestItem pItem, boolean isProduction, String pAuthTokenString, JSONObject pRequestData) throws JSONException {
        // Values are appended exactly as they appear, with no encoding here. The optional keys
        // come in the fixed order node_id, model_id, requested_module, each only when present.
        // Example: country "IL" and node_id "7" give ...screen?<token part>&country=IL&<language
        // part>&node_id=7.
        final StringBuilder builder = new StringBuilder();
        builder.append(Endpoints.getServerUrl(Server.SYNC, isProduction));
        builder.append("/v2/addmed/screen?");
        builder.append(NetworkUtils.getAppendedAuthToken(pAuthTokenString));
        builder.append("&country=");
        builder.append(pRequestData.getString("country"));
        builder.append("&");
        builder.append(NetworkUtils.getAppendedLanguage(pItem.getLanguage()));

        String keyNodeId = "node_id";
        if(pRequestData.has(keyNodeId)) {
            builder.append("&");
            builder.append(keyNodeId);
            builder.append("=");
            builder.append(pRequestData.getString(keyNodeId));
        }

        String keyModelId = "model_id";
        if(pRequestData.has(keyModelId)) {
            builder.append("&");
            builder.append(keyModelId);
            builder.append("=");
            builder.append(pRequestData.getString(keyModelId));
        }

        String keyRequestedModule = "requested_module";
        if(pRequestData.has(keyRequestedModule)) {
            builder.append("&");
            builder.append(keyRequestedModule);
            builder.append("=");
            builder.append(pRequestData.getString(keyRequestedModule));
        }

        return builder.toString();
    }
}
