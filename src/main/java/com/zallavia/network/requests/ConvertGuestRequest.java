/*
 * Turns a guest account conversion into a POST to the sync server's user update path, sending the
 * auth token and every entry of the item's parameter object as request parameters rather than as a
 * JSON body; replies go to the item's listener.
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

public class ConvertGuestRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder requestBuilder = getRequestBuilder();
        // every time we want to convert guest , we use the "user/update" endpoint
        requestBuilder.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user/update?")
                .method("POST")
                .listener(networkRequestItem.getListener());

        // The token is added exactly as given, while the values added in the loop below are
        // URL-encoded first.
        requestBuilder.addParameter("authtoken", networkRequestItem.getToken());

        try {
            JSONObject param = networkRequestItem.getParamsObject();

            // Each key's value is read as a string and encoded as UTF-8 form data, so a value "a
            // b&c" is added as "a+b%26c".
            Iterator<String> iter = param.keys();
            while (iter.hasNext()) {
                String currKey = iter.next();
                String currParam = param.getString(currKey);
                requestBuilder.addParameter(currKey, URLEncoder.encode(currParam, "utf-8"));
            }

        } catch (JSONException e) {
            // If one key fails to read, the loop stops, any parameters already added stay on the
            // builder, and the request is still built.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(ConvertGuestRequest.class.getSimpleName(), e));
        } catch (UnsupportedEncodingException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(ConvertGuestRequest.class.getSimpleName(), e));
            e.printStackTrace();
        }

        return requestBuilder.build();
    }
}
