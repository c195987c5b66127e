/*
 * Posts a form-encoded user update to the SYNC server. The auth token and every params entry are
 * sent as builder parameters instead of in the URL. The headers declare form encoding and an en-US
 * content language. The token is added before the params are read, so it is present even when
 * reading or encoding them fails. Such failures are printed and recorded in Crashlytics, and the
 * loop stops at the failing key.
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

public class UpdateAppVersionRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user/update" + "?")
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Content-Language", "en-US");

        // The token is passed as is, while the params values below are URL-encoded first.
        request.addParameter("authtoken", networkRequestItem.getToken());

        try {
            JSONObject paramsObject = networkRequestItem.getParamsObject();
            Iterator<String> iterator = paramsObject.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // URLEncoder with utf-8 turns "2.4 beta" into "2.4+beta". An
                // UnsupportedEncodingException from the charset name is caught below alongside
                // JSON errors.
                request.addParameter(key, URLEncoder.encode(paramsObject.getString(key), "utf-8"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateAppVersionRequest.class.getSimpleName(), e));
        } catch (UnsupportedEncodingException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateAppVersionRequest.class.getSimpleName(), e));
            e.printStackTrace();
        }

        return request.build();
    }
}
