/*
 * Posts a survey's data as a JSON body to a path on the ASYNC server that names both the user and
 * the survey. The URL is assembled in a StringBuilder from the server base, the item's user server
 * id and the surveyId read from the job params. The URL, method, listener and JSON headers are
 * handed to the builder only after the try block.
 */
package com.zallavia.network.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.zallavia.android.maestrolink.requestdispatcher.Request;
import com.zallavia.model.enums.Server;
import com.zallavia.network.Endpoints;
import com.zallavia.network.NetworkRequestItem;
import com.zallavia.network.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyRequest extends BaseNetworkRequest {

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        Request.Builder request = getRequestBuilder();

        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONObject jobParams = networkRequestItem.getJobParams();
            // The surveyId is read before anything is appended. If it is missing, the exception
            // leaves the buffer empty, and the URL set below is an empty string.
            String surveyId = jobParams.getString("surveyId");
            stringBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));
            stringBuilder.append("/1.0/users/");
            // For example, user id 42 and surveyId s7 give <base>/1.0/users/42/surveys/s7?<token
            // part>.
            stringBuilder.append(networkRequestItem.getUserServerId());
            stringBuilder.append("/surveys/");
            stringBuilder.append(surveyId);
            stringBuilder.append("?");
            stringBuilder.append(NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()));
            // The body is set inside the same try, so a body failure is recorded while the full
            // URL built above is kept.
            request.data(networkRequestItem.getParamsObject());
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(SurveyRequest.class.getSimpleName(), e));
        }

        request.url(stringBuilder.toString())
                .method("POST")
                .listener(networkRequestItem.getListener())
                .addHeader("charset", "UTF-8")
                .addHeader("Content-Type", "Application/JSON");

        return request.build();
    }
}
