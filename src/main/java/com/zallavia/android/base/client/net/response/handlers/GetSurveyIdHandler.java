/*
 * Stores the first survey from the server reply. A successful body is parsed by Gson as a list of
 * SurveyResponseDto. If the list is non-empty, its first entry is re-serialized into a preference
 * and the survey promo popup flag is set.
 */
package com.zallavia.android.base.client.net.response.handlers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zallavia.android.base.helpers.Config;
import com.zallavia.android.maestrolink.requestdispatcher.RequestResponse;
import com.zallavia.common.Mlog;
import com.zallavia.model.dto.SurveyResponseDto;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetSurveyIdHandler extends BaseRequestListener {

	public static final String TAG = GetSurveyIdHandler.class.getSimpleName();
	@Override
	public boolean onResponse(Context context, RequestResponse response) {

		if (super.onResponse(context, response)) {
			return true;
		}
		
		try {
			Mlog.v(TAG, response.toString());
			// This handler checks response.isSuccessful, where the other handlers use
			// NetworkUtils.isOk.
			if (response.isSuccessful()) {
				
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<SurveyResponseDto>>() { }.getType();
				
				ArrayList<SurveyResponseDto> surveyResponseDtoList = gson.fromJson(response.getResponseBody(), listType);

				// Entries after the first are dropped; a null or empty list leaves both
				// preferences unchanged.
				if (surveyResponseDtoList != null && !surveyResponseDtoList.isEmpty()) {
					
					Config.saveStringPref("PREF_KEY_SURVEY_JSON", gson.toJson(surveyResponseDtoList.get(0)), context);
					Config.saveBooleanPref("PREF_KEY_SHOW_SURVEY_PROMO_POPUP", true, context);
					Mlog.v(TAG, "onResponse survey data saved");
				}
				
				
			}

		} catch (Exception e) {
			Mlog.e(TAG, "onResponse error" , e);
		}

		// Returns true even when parsing throws, so the failure is only visible in the log.
		return true;
	}

	@Override
	public boolean onErrorResponse(Context context, RequestResponse responce) {
		return super.onErrorResponse(context, responce);
	}
}
