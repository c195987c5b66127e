/*
 * Builds a form-encoded POST to the ASYNC server's version 1.1 group update endpoint. The auth
 * token is added first. Then every top-level key of the item's params object is copied in as a
 * parameter, with its value URL-encoded as UTF-8, and the item's listener gets the response.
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

public class UpdateScheduleGroupRequest extends BaseNetworkRequest {

	@Override
	public Request createRequest(NetworkRequestItem item, boolean isProductionEnv){
		super.createRequest(item, isProductionEnv);
		Request.Builder builder = getRequestBuilder();

		String url = Endpoints.getServerUrl(Server.ASYNC, isProductionEnv) + "/1.1/group/update" + "?";

		builder.url(url)
				.method("POST")
				.listener(item.getListener())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.addHeader("Content-Language", "en-US");

		builder.addParameter("authtoken", item.getToken());
		try {
			JSONObject paramsJsonObject = item.getParamsObject();
			Iterator<String> iterator = paramsJsonObject.keys();

			while (iterator.hasNext()){
				String key = iterator.next();
				// Values are encoded one by one, so a value of "x y/z" becomes "x+y%2Fz".
				builder.addParameter(key, URLEncoder.encode(paramsJsonObject.getString(key), "utf-8"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateScheduleGroupRequest.class.getSimpleName(), e));
		} catch (UnsupportedEncodingException e) {
			FirebaseCrashlytics.getInstance().recordException(new Exception(UpdateScheduleGroupRequest.class.getSimpleName(), e));
			e.printStackTrace();
		}

		return builder.build();
	}
}
