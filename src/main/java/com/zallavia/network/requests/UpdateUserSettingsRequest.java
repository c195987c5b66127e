/*
 * Builds a JSON POST to the ASYNC server's user settings endpoint. NetworkUtils puts the auth
 * token on the query string, the item's params object becomes the body, and the item's listener
 * receives the result.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;

public class UpdateUserSettingsRequest extends BaseNetworkRequest {


	@Override
	public Request createRequest(NetworkRequestItem item, boolean isProductionEnv){
		super.createRequest(item, isProductionEnv);

		Request.Builder builder = getRequestBuilder();

		String url = Endpoints.getServerUrl(Server.ASYNC, isProductionEnv) +
				"/1.0/user/settings" +
				"?" +
				NetworkUtils.getAppendedAuthToken(item.getToken());

		builder.url(url)
				.method("POST")
				.listener(item.getListener())
				.addHeader("charset", "UTF-8")
				.addHeader("Content-Type", "Application/JSON");


		try {
			builder.data(item.getParamsObject());
		} catch (JSONException e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateUserSettingsRequest.class.getSimpleName(), e));
		}

		return builder.build();
	}

}
