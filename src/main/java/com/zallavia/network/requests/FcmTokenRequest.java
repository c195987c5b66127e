/*
 * Builds a GET to the async server's push token path, with the item's parameters, among them the
 * token to register, and the auth token merged into the query string by
 * NetworkUtils.getAppendedParamsWithAuthToken.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class FcmTokenRequest extends BaseNetworkRequest {

	@Override
	public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
		super.createRequest(networkRequestItem, isProduction);

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
		// The path sits outside the try, so it is always present even when reading the parameters
		// fails.
		stringBuilder.append("/1.0/user/pushtoken?");

		try {
			// On a JSONException the URL ends in "?" with no parameters; the error is printed,
			// reported to Crashlytics, and the request is still built.
			stringBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), networkRequestItem.getToken()));
		} catch (JSONException e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(FcmTokenRequest.class.getSimpleName(), e));
		}

		Request.Builder requestBuilder = getRequestBuilder();
		requestBuilder.url(stringBuilder.toString())
				.method("GET")
				.listener(networkRequestItem.getListener());

		return requestBuilder.build();
	}
}
