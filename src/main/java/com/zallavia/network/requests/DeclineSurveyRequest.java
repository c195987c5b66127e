/*
 * Builds a DELETE for one survey attempt of the current user on the async server, with a path made
 * of the user's server id and the attempt id from the item's parameters, followed by the auth
 * token and the device language.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Decline Survey Request.
 */
public class DeclineSurveyRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder stringBuilder = new StringBuilder();

        String attemptId = "";
        try {
            JSONObject jsonObject = networkRequestItem.getParamsObject();
            // The attempt id is read before anything is appended, so a missing "attemptId" leaves
            // the builder empty and the request is built with an empty URL.
            attemptId = jsonObject.getString("attemptId");

            stringBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
            stringBuilder.append("/1.0/users/");
            stringBuilder.append(networkRequestItem.getUserServerId());
            stringBuilder.append("/surveys/");
            stringBuilder.append(attemptId);
            stringBuilder.append("?");
            stringBuilder.append(NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()));
            stringBuilder.append("&lang=");
            // Uses the default locale's language, lowercased, rather than the item's language; for
            // user 42, attempt a1 and an English locale the URL ends /users/42/surveys/a1?<token
            // part>&lang=en.
            stringBuilder.append(Locale.getDefault().getLanguage().toLowerCase());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(DeclineSurveyRequest.class.getSimpleName(), e));
        }


        Request.Builder requestBuilder = getRequestBuilder();
        requestBuilder.url(stringBuilder.toString())
                .method("DELETE")
                .listener(networkRequestItem.getListener());

        return requestBuilder.build();
    }
}
