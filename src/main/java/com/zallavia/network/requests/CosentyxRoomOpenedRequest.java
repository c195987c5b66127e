/*
 * Builds a GET to the async server's feed enter path that names a project room, taken from the
 * item's parameters under PROJECT_CODE, in the query string next to the auth token; replies go to
 * the item's listener.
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

import java.util.Locale;

/**
 * Cosentyx Room Opened Request.
 */
public class CosentyxRoomOpenedRequest extends BaseNetworkRequest {

    /**
     * Key under which callers must put the room code in the item's parameter object.
     */
    public static final String PROJECT_CODE = "PROJECT_CODE";

    @Override
    public Request createRequest(NetworkRequestItem networkRequestItem, boolean isProduction) {
        super.createRequest(networkRequestItem, isProduction);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Endpoints.getServerUrl(Server.ASYNC, isProduction));

        String projectRoom = "";
        try {
            JSONObject jsonObject = networkRequestItem.getParamsObject();
            // The room is read before any path is appended, so if the key is missing the exception
            // skips the whole path and the URL holds only the server base.
            projectRoom = jsonObject.getString(PROJECT_CODE);

            // With a code of "RoomA", the rest of the URL becomes /1.0/feed/enter?<token
            // part>&projectRoom=rooma.
            stringBuilder.append("/1.0/feed/enter?");
            stringBuilder.append(NetworkUtils.getAppendedAuthToken(networkRequestItem.getToken()));
            // The room code is lowercased, using the root locale, and is not URL-encoded.
            stringBuilder.append("&projectRoom=" + projectRoom.toLowerCase(Locale.ROOT));
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception(CosentyxRoomOpenedRequest.class.getSimpleName(), e));
        }

        Request.Builder requestBuilder = getRequestBuilder();
        requestBuilder.url(stringBuilder.toString())
                .method("GET")
                .listener(networkRequestItem.getListener());

        return requestBuilder.build();
    }
}
