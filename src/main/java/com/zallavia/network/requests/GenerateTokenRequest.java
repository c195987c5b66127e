/*
 * Builds a form-encoded POST to the SYNC server's new-auth-token path. Each key of the item's
 * params object becomes a body parameter. Headers for form content type and English content
 * language go on the builder first. The loop then adds parameters, and build runs afterwards
 * whether or not the loop finished.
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

public class GenerateTokenRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem network_item, boolean liveMode) {
        Request request;
        super.createRequest(network_item, liveMode);

        Request.Builder builder = getRequestBuilder();
        // The URL ends in a bare '?' with no query, so all data travels through addParameter
        // below.
        builder.url(Endpoints.getServerUrl(Server.SYNC, liveMode) + "/1.0/user/authtoken/new?")
                .method("POST")
                .listener(network_item.getListener())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Content-Language", "en-US");
        try {

            JSONObject params = network_item.getParamsObject();

            // Parameters are added in the order of JSONObject.keys(). An empty params object gives
            // a POST with headers and no parameters.
            Iterator iter = params.keys();

            // Fill body
            while(iter.hasNext()) {
                String key = (String)iter.next();
                String value = params.getString(key);
                // Each value is URL-encoded as UTF-8 before it reaches the builder. For example,
                // the value "a b&c" is added as "a+b%26c".
                builder.addParameter(key, URLEncoder.encode(value, "utf-8"));
            }
        }
        catch (JSONException e) {
            // Parameters added before the failing key stay on the builder and the rest are
            // skipped. The exception is printed and recorded with Crashlytics, then the partial
            // request is still built and returned.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(GenerateTokenRequest.class.getSimpleName(), e));

        }catch (UnsupportedEncodingException e){
            FirebaseCrashlytics.getInstance().recordException(new Exception(GenerateTokenRequest.class.getSimpleName(), e));

            e.printStackTrace();

        }

        request = builder.build();

        return request;
    }

}
