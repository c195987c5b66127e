/*
 * Builds a doctor update as a GET to the ASYNC server, with all update fields and the token
 * carried in the query string instead of a body. The URL is built in a StringBuilder first. It is
 * then passed to the builder with the method and the listener.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class UpdateDoctorRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder url = new StringBuilder();
        url.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));

        url.append("/1.0/doctor/update");
        url.append("?");
        try {
            // On a JSONException the URL ends at the question mark, and the request is still built
            // and returned.
            url.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), networkRequestItem.getToken()));
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateDoctorRequest.class.getSimpleName(), e));
        }

        // The builder is fetched only once the URL text is final.
        Request.Builder request = getRequestBuilder();
        request.url(url.toString())
                .method("GET")
                .listener(networkRequestItem.getListener());
        return request.build();
    }
}
