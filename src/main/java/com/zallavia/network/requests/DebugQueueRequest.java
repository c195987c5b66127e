/*
 * Builds a POST to the sync server's user debug queue path, sending the item's parameter object as
 * a JSON body; no auth token is added to the URL here.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import org.json.JSONException;

public class DebugQueueRequest extends BaseNetworkRequest {

	private static final String TAG = DebugQueueRequest.class.getSimpleName();

	@Override
	public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
		super.createRequest(networkRequestItem, isProduction);

		Request.Builder requestBuilder = getRequestBuilder();


		requestBuilder.url(Endpoints.getServerUrl(Server.SYNC, isProduction) + "/1.0/user/debug/queue")
				.method("POST")
				.listener(networkRequestItem.getListener())
				.addHeader("charset", "UTF-8")
				.addHeader("Content-Type", "Application/JSON");

		try {

			// If the parameter object cannot be read, the failure is printed and reported to
			// Crashlytics, and the request goes out with no body.
			requestBuilder.data(networkRequestItem.getParamsObject());

		} catch (JSONException e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(DebugQueueRequest.class.getSimpleName(), e));
		}

		return requestBuilder.build();
	}
}
