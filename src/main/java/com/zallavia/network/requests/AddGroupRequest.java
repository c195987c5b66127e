/*
 * Builds a POST to the async server's version 1.1 new-group endpoint. The auth token and each
 * top-level param are passed through addParameter instead of a JSON body.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder builder = getRequestBuilder();

        builder.url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.1/group/new")
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addParameter("authtoken", networkRequestItem.getToken());

        try {
            JSONObject paramsObject = networkRequestItem.getParamsObject();
            Iterator<String> iterator = paramsObject.keys();
            while (iterator.hasNext()) {
                // Every value is read with getString and UTF-8 encoded here before it is handed to
                // the builder, so nested objects and arrays go as their JSON text.
                String key = iterator.next();
                String value = URLEncoder.encode(paramsObject.getString(key), "utf-8");
                builder.addParameter(key, value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddGroupRequest.class.getSimpleName(), e));
        } catch (UnsupportedEncodingException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(AddGroupRequest.class.getSimpleName(), e));
            e.printStackTrace();
        }

        return builder.build();
    }
}
