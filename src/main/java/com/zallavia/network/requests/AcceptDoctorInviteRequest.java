/*
 * Builds a GET to the async server's doctor-invite approval endpoint. The item's params and auth
 * token are placed in the query string.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class AcceptDoctorInviteRequest extends BaseNetworkRequest {

  public Request createRequest(NetworkRequestItem item, boolean isProduction) {
    super.createRequest(item, isProduction);

    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
    // On a JSONException the URL stays cut off after "?", and the request is still built with no
    // parameters.
    try {
      urlBuilder.append("/1.0/doctor/invite/approve?");
      urlBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(item.getParamsObject(),
          item.getToken()));
    } catch (JSONException e) {
      FirebaseCrashlytics.getInstance()
          .recordException(new Exception(AcceptDoctorInviteRequest.class.getSimpleName(), e));
    }

    Request.Builder builder = getRequestBuilder();

    // All data goes in the query string, so there is no body or content-type header.
    builder.url(urlBuilder.toString())
        .method("GET")
        .listener(item.getListener());

    return builder.build();
  }
}
