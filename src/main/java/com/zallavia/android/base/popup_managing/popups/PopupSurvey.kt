/*
 * Opens the survey screen when a request flag is set and the stored survey JSON contains a
 * participation request. shouldShow deletes the flag as soon as it reads it as true, before
 * checking the data. A request whose data is missing or unparsable is therefore dropped after one
 * check, with an error logged.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.zallavia.android.base.activities.SurveyActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.common.Mlog
import com.zallavia.model.dto.SurveyResponseDto

class PopupSurvey : BasePriorityPopup(){

    override suspend fun shouldShow(context: Context): Boolean {
        val isSurveyShowRequest =
        Config.loadBooleanPref("PREF_KEY_SHOW_SURVEY_PROMO_POPUP", context)
        if (!isSurveyShowRequest) {
            return false
        }
        // Deleting before validation means a failed check also clears the request.
        Config.deletePref("PREF_KEY_SHOW_SURVEY_PROMO_POPUP", context)

        if(!isSurveyDataExist(context)){
            Mlog.e(PopupSurvey::class.java.simpleName, "missing SurveyResponseDto")
            return false
        }

        return true
    }

    private fun isSurveyDataExist(context: Context): Boolean {
        val surveyJsonString =
                Config.loadStringPref("PREF_KEY_SURVEY_JSON", context)
        // Null or empty JSON fails here without attempting a parse.
        if(TextUtils.isEmpty(surveyJsonString)) {
            return false
        }

        try {
            val dto = Gson().fromJson(surveyJsonString, SurveyResponseDto::class.java)
            // Valid JSON lacking survey or participationRequest counts as missing, the same as a
            // parse failure.
            if(dto?.survey?.participationRequest == null){
                return false
            }
        } catch (e: Exception) {
            Mlog.e(PopupSurvey::class.java.simpleName, "error SurveyResponseDto parsing", e)
            return false
        }

        return true
    }

    override fun show(activity: AppCompatActivity) {
        // Starts the survey screen with no extras and changes no preferences.
        activity.startActivity(Intent(activity, SurveyActivity::class.java))

    }
}
