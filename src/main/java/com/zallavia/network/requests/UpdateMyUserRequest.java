/*
 * Builds a form-encoded POST to the SYNC server's user update endpoint for the chosen environment.
 * The auth token and every top-level key of the item's params object become request parameters,
 * and the item's listener is attached to receive the response.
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

public class UpdateMyUserRequest extends BaseNetworkRequest {
	@Override
	public Request createRequest(NetworkRequestItem item, boolean isProductionEnv){
		super.createRequest(item, isProductionEnv);

		Request.Builder builder = getRequestBuilder();

		String url = Endpoints.getServerUrl(Server.SYNC, isProductionEnv) + "/1.0/user/update" + "?";

		builder.url(url)
				.method("POST")
				.listener(item.getListener())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.addHeader("Content-Language", "en-US");


		builder.addParameter("authtoken", item.getToken());
		try {
			JSONObject paramsJson = item.getParamsObject();
			Iterator<String> iterator = paramsJson.keys();

			while (iterator.hasNext()) {
				String key = iterator.next();
				// Each value is URL-encoded as UTF-8 before it is added, so a value of "a b&c" is
				// passed as "a+b%26c".
				builder.addParameter(key, URLEncoder.encode(paramsJson.getString(key), "utf-8"));
			}
		} catch (JSONException e) {
			// On a JSONException the loop stops and parameters already added are kept. The request
			// is still built and returned after the error is reported to Crashlytics.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateMyUserRequest.class.getSimpleName(), e));
		} catch (UnsupportedEncodingException e) {
			FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateMyUserRequest.class.getSimpleName(), e));
			e.printStackTrace();
		}

		return builder.build();
	}
}
