/*
 * Tells the user, once per request, that reminder popups are being blocked. shouldShow is true
 * while a stored boolean flag is set. show deletes that flag and then opens a non-cancelable
 * dialog with a single acknowledgement button.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.client.fragments.UserActionDialogFragment
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.R

class PopupReminderBlocking : BasePriorityPopup() {

    override suspend fun shouldShow(context: Context): Boolean {
        return Config.loadBooleanPref("PREF_KEY_XIAOMI_BLOCKING_REMINDER_SHOWN", context)
    }

    override fun show(activity: AppCompatActivity) {
        // Deleted before the dialog is built, so the request is used up even if showing fails.
        Config.deletePref("PREF_KEY_XIAOMI_BLOCKING_REMINDER_SHOWN", activity)
        UserActionDialogBuilder()
                .setTag("FRAGMENT_REMINDER_POPUP_BLOCKED")
                .setTitle(activity.getString(R.string.block_reminder_popup_title))
                .setMessage(activity.getString(R.string.block_reminder_popup_message))
                .setPositiveButtonText(activity.getString(R.string.button_got_it))
                .setCancelable(false)
                .build()
                .show(activity.fragmentManager, UserActionDialogFragment::class.java.simpleName)
    }
}
