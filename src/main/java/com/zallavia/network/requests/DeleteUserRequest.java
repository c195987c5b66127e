/*
 * Builds a GET to the sync server's internal user delete path, with the item's parameters and auth
 * token merged into the query string by NetworkUtils.getAppendedParamsWithAuthToken; no body or
 * headers are set.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class DeleteUserRequest extends BaseNetworkRequest {


	@Override
	public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
		super.createRequest(networkRequestItem, isProduction);

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(Endpoints.getServerUrl(Server.SYNC, isProduction));

		try {

			stringBuilder.append("/1.0/user/internal/delete?");
			// On a JSONException only the path ending in "?" is kept, with no parameters; the
			// error goes to Crashlytics and the request is still built.
			stringBuilder.append(NetworkUtils.getAppendedParamsWithAuthToken(networkRequestItem.getParamsObject(), networkRequestItem.getToken()));

		} catch (JSONException e) {
			FirebaseCrashlytics.getInstance().recordException(new Exception(DeleteUserRequest.class.getSimpleName(), e));
		}

		Request.Builder requestBuilder = getRequestBuilder();
		requestBuilder.url(stringBuilder.toString())
				.method("GET")
				.listener(networkRequestItem.getListener());

		return requestBuilder.build();
	}
}
