/*
 * Decides when to warn that reminders may not be arriving, and shows that warning with resolve,
 * later and don't-show-again choices. The suspend shouldShow and the plain shouldShowSync both
 * delegate to the same check, so their results agree. show updates the counter and last-shown time
 * that the check reads. This caps the warning at two showings, at least a day apart.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import android.text.format.DateUtils
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.client.fragments.UserActionDialogFragment
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.maestrolink.R

class PopupNoReminder : BasePriorityPopup() {
    override suspend fun shouldShow(context: Context): Boolean {
        return checkIfToShowPopup(context)
    }

    /**
     * Non-suspending entry point for callers outside a coroutine.
     */
    fun shouldShowSync(context: Context): Boolean {
        return checkIfToShowPopup(context)
    }



    private fun checkIfToShowPopup(context: Context): Boolean {
        // If no med has been saved yet, or the don't-show-again flag is set, the check ends early.
        if (!Config.loadMedSavedOncePref(context) || Config.loadBooleanPref("PREF_KEY_DONT_SHOW_NO_AGAIN_REMINDER_POPUP", context)) {
            return false
        }

        // After two showings the popup stops. incrementTimes is what raises this count.
        if (Config.loadIntPref("PREF_KEY_NO_REMINDER_POPUP_SHOWN_TIMES", context) >= 2)
            return false

        // A stored time of 0 or less means the popup was never shown, so the one-day wait is
        // skipped. For example, if it was shown at 10:00 and is checked at 09:00 the next day, the
        // gap is 23 hours, which is less than DAY_IN_MILLIS, so the check returns false.
        if (Config.loadLongPref("PREF_KEY_NO_REMINDER_LAST_SHOWN", context) > 0) {
            if (System.currentTimeMillis() - Config.loadLongPref("PREF_KEY_NO_REMINDER_LAST_SHOWN", context) < DateUtils.DAY_IN_MILLIS) {
                return false
            }
        }

        // The monitoring flag is the final gate; every earlier check can only rule the popup out.
        return Config.loadBooleanPref("PREF_KEY_MONITOR_NO_REMINDER", context)
    }

    private fun incrementTimes(context: Context) {
        Config.saveIntPref("PREF_KEY_NO_REMINDER_POPUP_SHOWN_TIMES", Config.loadIntPref("PREF_KEY_NO_REMINDER_POPUP_SHOWN_TIMES", context, 0) + 1, context)
    }

    override fun show(activity: AppCompatActivity) {
        UserActionDialogBuilder()
                .setTag("FRAGMENT_NO_REMINDER_TAG")
                .setTitle(activity.getString(R.string.no_reminder_popup_title))
                .setCancelable(false)
                .setMessage(activity.getString(R.string.no_reminder_popup_message))
                .setPositiveButtonText(activity.getString(R.string.resolve))
                .setNegativeButtonText(activity.getString(R.string.btn_later))
                .setCheckboxMessage(activity.getString(R.string.dont_show_again))
                .build()
                .show(activity.fragmentManager, UserActionDialogFragment::class.java.simpleName)

        // The count and timestamp are recorded as soon as the dialog is shown, whichever button
        // the user later picks.
        incrementTimes(activity)
        Config.saveLongPref("PREF_KEY_NO_REMINDER_LAST_SHOWN", System.currentTimeMillis(), activity)
        EventsHelper.sendEvent(TroubleshootingEvent.DETECT_NO_REMINDER_POP_UP_SHOWN.eventName)
    }
}
