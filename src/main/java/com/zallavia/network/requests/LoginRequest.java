/*
 * Builds a form-encoded POST login request on the sync server: each entry of the request item's
 * params object becomes a form parameter, and no token is added to the URL.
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

public class LoginRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        Request.Builder builder = getRequestBuilder();
        // The URL ends at '?' with nothing after it; all login data travels as the parameters
        // added below.
        builder.url(Endpoints.getServerUrl(Server.SYNC, isProductionEnv) + "/1.0/user/login?")
                .method("POST")
                .listener(requestItem.getListener())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Content-Language", "en-US");

        try {
            // Go over the request paramsObject and add them to the request using addParameter to make sure the parameters get added correctly.
            JSONObject jsonObject = requestItem.getParamsObject();
            // Keys come from the same object, so none is missing when read.
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // Each value is URL-encoded as UTF-8 before it is handed over; for example "a b&c"
                // becomes "a+b%26c".
                builder.addParameter(key, URLEncoder.encode(jsonObject.getString(key), "utf-8"));
            }
        } catch (JSONException e) {
            // A failure stops the loop, so parameters added before the failing key stay and later
            // ones are dropped; the request is still built.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(LoginRequest.class.getSimpleName(), e));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is required on every Java platform, so this branch is not expected to run.
            FirebaseCrashlytics.getInstance().recordException(new Exception(LoginRequest.class.getSimpleName(), e));
            e.printStackTrace();
        }

        return builder.build();

    }
}
