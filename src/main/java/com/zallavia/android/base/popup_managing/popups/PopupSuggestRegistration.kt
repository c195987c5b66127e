/*
 * Suggests registration to a guest user who has taken at least three medication doses. A weekly
 * gap is kept since the last suggestion, and fewer than two suggestions must have been counted.
 * shouldShow only reads the stored counters and last-shown time, and show updates none of them.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.dialogs.SignUpSuggestionDialog
import com.zallavia.android.base.helpers.AuthHelper
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog

import java.util.concurrent.TimeUnit

class PopupSuggestRegistration: BasePriorityPopup(){

    override suspend fun shouldShow(context: Context): Boolean {
        val app = context.applicationContext as MyApplication
        val user = app.defaultUser
        if (!AuthHelper.isGuestUser(user)) return false

        val medTakenCount = Config.loadIntPref("PREF_KEY_MEDS_TAKEN_COUNT", context)
        if (medTakenCount < 3) {
            return false
        }

        val oneWeek = TimeUnit.DAYS.toMillis(7)
        val lastShowPopup = Config.loadLongPref("PREF_KEY_SIGN_UP_SUGGESTION_LAST_TIME_SHOWN_MS", context)
        // A last-shown value of 0 or less skips the wait. Otherwise, a showing 6 days ago blocks
        // the suggestion, while one 7 days ago allows it.
        if (lastShowPopup > 0 && System.currentTimeMillis() - lastShowPopup < oneWeek) {
            return false
        }

        val numberOfPopupToShow = Config.loadIntPref("PREF_KEY_SIGN_UP_SUGGESTION_TIMES", context)
        return numberOfPopupToShow < 2
    }

    override fun show(activity: AppCompatActivity) {
        // Errors while opening the dialog are logged and reported to Crashlytics instead of
        // propagating to the caller.
        try {
            SignUpSuggestionDialog()
                    .show(activity.fragmentManager, SignUpSuggestionDialog::class.java.simpleName)
        } catch (e: Exception) {
            Mlog.e(PopupSuggestRegistration::class.java.simpleName, "error in showSignUpDialog()", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
