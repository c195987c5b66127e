/*
 * Builds a POST to the bulk group item insert endpoint on the async server. The auth token and
 * each params entry are sent as request parameters rather than as a JSON body. The token goes in
 * as given, while each params value is first URL-encoded as UTF-8. No Content-Type header is set
 * here.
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

public class BulkInsertGroupRequest extends BaseNetworkRequest {
    @Override
    public Request createRequest(final NetworkRequestItem pItem, boolean isProduction) {
        super.createRequest(pItem, isProduction);

        Request.Builder builder = getRequestBuilder()
                .url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/group/item/bulk/new")
                .method("POST")
                .listener(pItem.getListener())
                .addParameter("authtoken", pItem.getToken());
        try {
            JSONObject object = pItem.getParamsObject();
            Iterator<?> keys = object.keys();

            // Keys are read in the JSON object's iteration order. If getString throws partway, the
            // parameters already added stay and the rest are dropped. Example:
            // {"group_id":"5","items":"[1,2]"} adds group_id=5 and items=%5B1%2C2%5D.
            while( keys.hasNext() ) {
                String key = (String)keys.next();
                String value = object.getString(key);
                builder.addParameter(key, URLEncoder.encode(value,"utf-8"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(BulkInsertGroupRequest.class.getSimpleName(), e));
        } catch (UnsupportedEncodingException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(BulkInsertGroupRequest.class.getSimpleName(), e));
            e.printStackTrace();
        }
        return builder.build();
    }
}
