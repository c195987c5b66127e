/*
 * Stores one survey from a survey-attempt list response. On an OK response, the first attempt is
 * serialized to JSON with Gson and saved as a preference, and the survey promo popup flag is set
 * to true. An empty list changes nothing, and exceptions are logged and swallowed.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers;

import android.content.Context;

import com.google.gson.Gson;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.common.Mlog;
import com.zallavia.network.NetworkUtils;
import com.zallavia.network.v3.resource.DtoListClass.SurveyAttemptDtoList;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class StaticGetSurveyByIdHandler {

    public static final String TAG = "StaticGetSurveyByIdHandler";

    public static void onResponse(Response<SurveyAttemptDtoList> response, Context ctx) {

        if (NetworkUtils.isOk(response)) {
            try {
                SurveyAttemptDtoList responseData = response.body();
                // The body is copied into a plain list of Object, so gson.toJson serializes the
                // element by its runtime class.
                List<Object> surveyAttemptsDto = new ArrayList<Object>(responseData);
                Gson gson = new Gson();
                //Save only the first item
                if(!surveyAttemptsDto.isEmpty()){
                    String surveyDtoString = gson.toJson(surveyAttemptsDto.get(0));
                    Config.saveStringPref("PREF_KEY_SURVEY_JSON",surveyDtoString,ctx);
                    Config.saveBooleanPref("PREF_KEY_SHOW_SURVEY_PROMO_POPUP",true,ctx);
                    Mlog.v(TAG, "onResponse survey data saved");
                }

            } catch (Exception e) {
                Mlog.e(TAG, "onResponse error", e);
            }
        }

        Mlog.v(TAG, ".onResponse() done: " + response.isSuccessful());
    }
}
