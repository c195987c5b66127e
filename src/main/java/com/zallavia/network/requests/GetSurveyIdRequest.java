/*
 * Builds a GET request that searches one user's surveys on the sync server, with the user id in
 * the path and the token, a single-result count, a sort key and the device language in the query.
 */
package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import java.util.Locale;

public class GetSurveyIdRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem requestItem, boolean isProductionEnv) {
        super.createRequest(requestItem, isProductionEnv);

        String url = Endpoints.getServerUrl(Server.SYNC, isProductionEnv);

        // The int id is concatenated as decimal, so 42 gives a path segment of /users/42/.
        int userServerId = requestItem.getUserServerId();
        String token = NetworkUtils.getAppendedAuthToken(requestItem.getToken());
        // Takes the default locale's language code, so a device set to English sends lang=en.
        String lang = Locale.getDefault().getLanguage().toLowerCase();

        Request.Builder builder = getRequestBuilder();
        builder.url(url + "/1.0/users/" + userServerId + "/surveys/search?" + token +"&count=1&sort=-survey.id&lang=" + lang)
                .method("GET")
                .listener(requestItem.getListener());
        return builder.build();
    }
}
