/*
 * Decides when to ask the user to rate the app, then shows the rating dialog and logs an AppsFlyer
 * event. show writes no preferences here. The don't-show-again flag and next-date value that
 * shouldShow reads are not written by this class.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.appsflyer.AppsFlyerLib
import com.zallavia.android.base.dialogs.RateDialog
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.model.utils.TestsHelper

class PopupRate : BasePriorityPopup() {

    override suspend fun shouldShow(context: Context): Boolean {
        if (!Config.loadMedSavedOncePref(context) || Config.loadBooleanPref("DONT_SHOW_RATE_POPUP_AGAIN", false, context)) {
            return false
        }

        val daysFromFirstInstallTime = TimeHelper.getDaysFromFirstInstallTime(context)
        // -1 means an unknown install time and passes. Otherwise days 0 to 2 block, and day 3
        // onward passes.
        if (daysFromFirstInstallTime != -1 && daysFromFirstInstallTime < 3)
            return false

        // Test mode never shows the prompt.
        if (TestsHelper.isTestMode(context)) {
            return false
        }
        val nextDateToShow = Config.loadLongPref("NEXT_DATE_SHOWING_RATE_POPUP", context)

        // A stored date of 0 or less means no date is set, so the prompt shows. Otherwise it waits
        // until the current time reaches that date.
        return nextDateToShow <= 0 || System.currentTimeMillis() >= nextDateToShow
    }

    override fun show(activity: AppCompatActivity) {
        val rateDialog = RateDialog()
        rateDialog.show(activity.fragmentManager, RateDialog::class.java.simpleName)
        AppsFlyerLib.getInstance().logEvent(activity, "af_rate", null)
    }

}
