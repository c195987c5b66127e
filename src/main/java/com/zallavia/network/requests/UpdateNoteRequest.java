/*
 * Builds a JSON POST to the ASYNC server's diary update endpoint. The auth token goes on the query
 * string, the item's params object is sent as the request body, and the item's listener receives
 * the response.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;

import org.json.JSONException;

public class UpdateNoteRequest extends BaseNetworkRequest {

	@Override
	public Request createRequest(NetworkRequestItem item, boolean isProductionEnv) {
		super.createRequest(item, isProductionEnv);

		Request.Builder builder = getRequestBuilder();

		String url = Endpoints.getServerUrl(Server.ASYNC, isProductionEnv) + "/1.0/diary/update";
		// The token goes into the URL as-is; it is not passed through URLEncoder.
		String params = "?authtoken=" + item.getToken();
		url += params;

		builder.url(url)
				.method("POST")
				.listener(item.getListener())
				.addHeader("charset", "UTF-8")
				.addHeader("Content-Type", "Application/JSON");

		try {
			builder.data(item.getParamsObject());
		} catch (JSONException e) {
			// A failure here leaves the body unset, but the request is still built and returned.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateNoteRequest.class.getSimpleName(), e));
		}

		return builder.build();
	}
}
