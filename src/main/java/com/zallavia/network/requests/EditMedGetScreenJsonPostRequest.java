package com.zallavia.network.requests;

import com.zallavia.android.maestrolink.requestdispatcher.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same as Add med get screen just with a different data section.
 * You can consider this a sub class of {@link AddMedGetScreenJsonPostRequest}
 */
public class EditMedGetScreenJsonPostRequest extends AddMedGetScreenJsonPostRequest {

    private static final String TAG = EditMedGetScreenJsonPostRequest.class.getSimpleName();

    /**
     * Replaces the parent's data section with a body holding only the uuid. A missing uuid throws
     * a JSONException to the caller.
     */
    @Override
    protected void setData(Request.Builder requestBuilder, JSONObject jsonObject) throws JSONException {
        String uuid = jsonObject.getString("uuid");
        JSONObject param = new JSONObject();
        param.put("uuid", uuid);
        requestBuilder.data(param);
    }

}
