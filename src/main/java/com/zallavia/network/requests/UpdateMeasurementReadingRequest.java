/*
 * Posts a measurement reading update as a JSON body to the ASYNC server, with the token part
 * appended to the query string. The URL, method, listener and JSON headers are set before the
 * body. So a JSONException from the params only drops the body, after being printed and recorded
 * in Crashlytics.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class UpdateMeasurementReadingRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        request.url(Endpoints.getServerUrl(Server.ASYNC, isProduction) + "/1.0/measurement/update" + "?" + NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()))
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        try {
            // The request is built and returned whether or not the body was set.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateMeasurementReadingRequest.class.getSimpleName(), e));
        }

        return request.build();
    }
}
