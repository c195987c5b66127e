/*
 * Shows a non-cancelable notice with one continue button while a stored boolean preference is set.
 * shouldShow reads that flag, and show displays the dialog under a fixed fragment tag and then
 * writes the flag false.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.R

class SafetyNetRemovedPopup : BasePriorityPopup() {

    override suspend fun shouldShow(context: Context): Boolean {
        return Config.loadBooleanPref("PREF_KEY_SHOW_SAFETY_NET_REMOVED_POPUP", context)

    }

    override fun show(activity: AppCompatActivity) {
        UserActionDialogBuilder()
            .setTag("FRAGMENT_POPUP_REMOVE_SAFETY_NET")
            .setTitle(activity.getString(R.string.popup_remove_safety_net_title))
            .setMessage(activity.getString(R.string.popup_remove_safety_net_message))
            .setPositiveButtonText(activity.getString(R.string.button_continue)).setCancelable(false)
            .build()
            .show(activity.fragmentManager, "FRAGMENT_POPUP_REMOVE_SAFETY_NET")
        // This runs right after show is called, and the key must match the one read in shouldShow.
        Config.saveBooleanPref("PREF_KEY_SHOW_SAFETY_NET_REMOVED_POPUP", false, activity)
    }
}
