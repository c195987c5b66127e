/*
 * Builds a POST to the ASYNC server's installations activity endpoint, with NetworkUtils putting
 * the auth token on the query string. It sets JSON headers and the item's listener but adds no
 * body or parameters from the item, so nothing from the params object is sent.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

public class installationActivityRequest extends BaseNetworkRequest {
	@Override
	public Request createRequest(NetworkRequestItem item, boolean isProductionEnv) {
		super.createRequest(item, isProductionEnv);
		Request.Builder builder = getRequestBuilder();

		String url = Endpoints.getServerUrl(Server.ASYNC, isProductionEnv) +
				"/1.0/installations/activity" +
				"?" +
				NetworkUtils.getAppendedAuthToken(item.getToken());

		builder.url(url)
				.method("POST")
				.listener(item.getListener())
				.addHeader("charset", "UTF-8")
				.addHeader("Content-Type", "Application/JSON");

		return builder.build();
	}
}
