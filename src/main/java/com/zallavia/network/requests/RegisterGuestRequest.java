/*
 * Builds a POST to the SYNC server's user creation path that carries no auth token. Each entry of
 * the item's params object is sent as its own URL-encoded parameter through addParameter, so the
 * URL ends in a bare question mark. JSON and encoding failures are printed and recorded in
 * Crashlytics. The request is then built with whatever parameters were added before the failure.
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

public class RegisterGuestRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        // Unlike the token-bearing requests, nothing follows the question mark here, because all
        // data is sent as parameters.
        request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user/new" + "?")
                .method("POST")
                .listener(networkRequestItem.getListener());

        try {
            JSONObject paramsObject = networkRequestItem.getParamsObject();
            Iterator<String> iterator = paramsObject.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Each value is read with getString and encoded as UTF-8, so "a b" becomes "a+b".
                // A value that getString rejects throws JSONException, which ends the loop with
                // the earlier keys already added.
                request.addParameter(key, URLEncoder.encode(paramsObject.getString(key), "utf-8"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(RegisterGuestRequest.class.getSimpleName(), e));
        } catch (UnsupportedEncodingException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(RegisterGuestRequest.class.getSimpleName(), e));
            e.printStackTrace();
        }

        return request.build();
    }
}
