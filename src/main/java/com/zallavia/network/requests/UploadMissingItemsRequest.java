/*
 * Builds a form-encoded POST to the ASYNC server's AddMissingGroupItems endpoint. The auth token
 * is set in the same builder chain as the URL and headers. Then every top-level key of the item's
 * params object is added as a parameter with a UTF-8 URL-encoded value, and the item's listener is
 * attached for the response.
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

public class UploadMissingItemsRequest extends BaseNetworkRequest {
	@Override
	public Request createRequest(NetworkRequestItem item, boolean isProductionEnv){
		super.createRequest(item, isProductionEnv);

		Request.Builder builder = getRequestBuilder();
		// No trailing "?" is appended to this URL before parameters are added.
		String url = Endpoints.getServerUrl(Server.ASYNC, isProductionEnv) + "/1.0/AddMissingGroupItems";


		builder.url(url)
				.method("POST")
				.listener(item.getListener())
				.addParameter("authtoken", item.getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.addHeader("Content-Language", "en-US");



		try {
			JSONObject metaDataJson = item.getParamsObject();

			Iterator<String> iterator = metaDataJson.keys();
			while (iterator.hasNext()){
				String key = iterator.next();
				builder.addParameter(key, URLEncoder.encode(metaDataJson.getString(key), "utf-8"));
			}


		} catch (JSONException e) {
			// A JSONException part way through the loop keeps the parameters already added, and a
			// built request is still returned.
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(new Exception(UploadMissingItemsRequest.class.getSimpleName(), e));

		} catch (UnsupportedEncodingException e) {
			FirebaseCrashlytics.getInstance().recordException(new Exception(UploadMissingItemsRequest.class.getSimpleName(), e));
			e.printStackTrace();
		}


		return builder.build();
	}
}
