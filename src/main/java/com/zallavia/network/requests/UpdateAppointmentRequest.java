/*
 * Posts an appointment update as a JSON body to the ASYNC server. The query string is written here
 * as a literal authtoken= followed by the item's token, without going through NetworkUtils. So the
 * token text appears in the URL exactly as the item holds it.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import org.json.JSONException;

public class UpdateAppointmentRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        // With token abc the URL ends in /1.0/appointment/update?authtoken=abc.
        request.url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/appointment/update" + "?" + "authtoken" + "=" + networkRequestItem.getToken())
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // A body failure is printed and recorded, and the request is still built and returned
            // without a body.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateAppointmentRequest.class.getSimpleName(), e));
        }
        return request.build();
    }
}
