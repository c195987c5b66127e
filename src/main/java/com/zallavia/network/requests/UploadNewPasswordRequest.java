/*
 * Builds a form-encoded POST to the SYNC server's password reset endpoint. It adds no authtoken
 * parameter. The only parameters are the top-level keys of the item's params object, each value
 * URL-encoded as UTF-8, and the item's listener is attached for the response.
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

public class UploadNewPasswordRequest extends BaseNetworkRequest {
	@Override
	public Request createRequest(NetworkRequestItem item, boolean isProductionEnv){
		super.createRequest(item, isProductionEnv);

		Request.Builder builder = getRequestBuilder();

		String url = Endpoints.getServerUrl(Server.SYNC, isProductionEnv) + "/1.0/user/password/reset" + "?";

		builder.url(url)
				.method("POST")
				.listener(item.getListener())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.addHeader("Content-Language", "en-US");


		try {
			JSONObject paramsJson = item.getParamsObject();
			Iterator<String> iterator = paramsJson.keys();

			while (iterator.hasNext()) {
				String key = iterator.next();
				// Encoding happens per value; for example, "a b@c" becomes "a+b%40c".
				builder.addParameter(key, URLEncoder.encode(paramsJson.getString(key), "utf-8"));
			}
		} catch (JSONException e) {
			// Either exception is only logged and reported. The request is built and returned with
			// whatever parameters were added before the failure.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(UploadNewPasswordRequest.class.getSimpleName(), e));
		} catch (UnsupportedEncodingException e) {
			FirebaseCrashlytics.getInstance().recordException(new Exception(UploadNewPasswordRequest.class.getSimpleName(), e));
			e.printStackTrace();
		}

		return builder.build();
	}
}
