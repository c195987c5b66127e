/*
 * Keeps the first survey attempt from an OK response as a JSON preference and sets the flag that
 * asks for the survey promo popup. An empty list changes nothing and errors are only logged. Every
 * received response returns SUCCESS, and transport failures return CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.google.gson.Gson;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.handler.ResponseHandler;
import com.zallavia.network.v3.handler.ResponseHandlerResult;
import com.zallavia.network.v3.resource.DtoListClass.SurveyAttemptDtoList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GetSurveyByIdHandler implements ResponseHandler<SurveyAttemptDtoList> {

    public static final String TAG = GetSurveyByIdHandler.class.getSimpleName();

    @Override
    public ResponseHandlerResult onResponse(Response<SurveyAttemptDtoList> response, Context context) {

        if (NetworkUtils.isOk(response)) {

            try {
                // SurveyAttemptDtoList is assignable to List; a null body makes the ArrayList copy
                // throw, and the catch block logs it.
                List response_list = response.body();
                ArrayList list = new ArrayList<>(response_list);
                Gson gson = new Gson();
                if (!list.isEmpty()) {
                    // Only element 0 is serialised with Gson, so with three attempts the other two
                    // are dropped; the JSON is written before the popup flag is set.
                    Config.saveStringPref("PREF_KEY_SURVEY_JSON", gson.toJson(list.get(0)), context);
                    Config.saveBooleanPref("PREF_KEY_SHOW_SURVEY_PROMO_POPUP", true, context);

                    Mlog.v(TAG, "onResponse survey data saved");
                }
            } catch (Exception e) {
                Mlog.e(TAG, "onResponse error", e);
            }
        }

        Mlog.v(TAG, ".onResponse() done: " + response.isSuccessful());
        return ResponseHandlerResult.SUCCESS;
    }

    @Override
    public ResponseHandlerResult onFailure(Throwable t, Context context) {
        return ResponseHandlerResult.CONTINUE_PROCESSING;
    }

}
