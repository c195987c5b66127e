/*
 * Asks the user to let the app draw over other apps. Allow opens the system overlay-permission
 * screen for this package. The permission is re-checked when that screen returns, and the activity
 * closes once it is granted. No thanks opens a confirmation dialog whose continue button closes
 * the activity. Back is ignored, and both exits in this class go through finish, which records
 * that the reminder should not be shown when the permission is still missing.
 */
package com.zallavia.android.base.reminderproblem.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import com.zallavia.android.base.activities.DefaultAppCompatActivity
import com.zallavia.android.base.addmed.screens.views.ActionButton
import com.zallavia.android.base.client.fragments.UserActionDialogFragment
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.StyleHelper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.interfaces.OnUserActionFragmentInteractionListener
import com.zallavia.android.base.reminderproblem.events.TroubleshootingEvent
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.ui.Screen

@RequiresApi(Build.VERSION_CODES.Q)
class ReminderDisplayOverAppsActivity : DefaultAppCompatActivity(), OnUserActionFragmentInteractionListener {
    companion object {
        private val TAG: String? = ReminderDisplayOverAppsActivity::class.simpleName
        private const val REMINDER_DISPLAY_OVER_APPS_DIALOG = "REMINDER_DISPLAY_OVER_APPS_DIALOG"
        /**
         * Request code for the settings screens opened by the allow button; onActivityResult does
         * not compare it.
         */
        private const val PERMISSION_REQUEST_CODE = 1
    }

    override fun getScreenName(): Screen {
        return Screen.REMINDER_ASK_SHOW_OVER_APPS_SCREEN
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        setContentView(R.layout.reminder_display_over_apps_layout)
        val buttonPositive = findViewById<ActionButton>(R.id.buttonPositive)
        buttonPositive.setTextColor(ContextCompat.getColor(this, com.zallavia.lib.R.color.Primary))
        buttonPositive.setOnClickListener {
            EventsHelper.sendAllowPopupRemindersTapped("allow")
            // If no activity handles the overlay-permission action, the general settings screen
            // opens instead. It is still started for a result, so the check in onActivityResult
            // runs on return.
            try {
                val intent =
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")
                    )
                startActivityForResult(intent, PERMISSION_REQUEST_CODE)
            } catch (e: ActivityNotFoundException) {
                Mlog.e(TAG, "Overlay permission activity not found", e)
                startActivityForResult(Intent(Settings.ACTION_SETTINGS), PERMISSION_REQUEST_CODE)
            }
        }

        val buttonNegative = findViewById<ActionButton>(R.id.buttonNegative)
        buttonNegative.setOnClickListener {
            EventsHelper.sendAllowPopupRemindersTapped("no thanks")
            showLeavePopup()
        }
        EventsHelper.sendEvent(TroubleshootingEvent.ALLOW_POPUP_REMINDERS_SHOWN.eventName)
    }

    override fun onBackPressed() {
        // back navigation is disabled on this screen
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reads the permission state directly instead of using resultCode; if it is still missing,
        // the screen stays open.
        if (Settings.canDrawOverlays(this)) {
            finish()
        }
    }

    override fun finish() {
        // Runs on every finish, including the dialog's continue path, so closing without the
        // permission stores that via Config.dontShowReminder.
        if (!Settings.canDrawOverlays(this)) {
            Config.dontShowReminder(this)
        }
        super.finish()
    }

    /**
     * Built with setCancelable(false), so the callbacks below expect continue or cancel. The tag
     * lets them ignore other dialogs.
     */
    private fun showLeavePopup() {
        val leaveDialog =
            UserActionDialogBuilder()
                .setTag(REMINDER_DISPLAY_OVER_APPS_DIALOG)
                .setThemeId(StyleHelper.getAppThemeStyle(this))
                .setTitle(getString(R.string.add_med_screen_takeda_note_title_secondary))
                .setMessage(getString(R.string.reminder_display_over_apps_popup_note))
                .setPositiveButtonText(getString(R.string.button_continue))
                .setNegativeButtonText(getString(R.string.button_cancel))
                .setCancelable(false)
                .build()
        leaveDialog.show(fragmentManager, UserActionDialogFragment::class.java.simpleName)
    }

    override fun onUserActionCancelDialog(tag: String?) {
        // do nothing
    }

    override fun onUserActionPositiveClicked(
        tag: String?,
        checked: Boolean
    ) {
        if (tag == REMINDER_DISPLAY_OVER_APPS_DIALOG) {
            EventsHelper.sendAllowPopupRemindersNoThanksTapped("continue")
            this@ReminderDisplayOverAppsActivity.finish()
        }
    }

    override fun onUserActionNegativeClicked(
        tag: String?,
        checked: Boolean
    ) {
        // Cancel only logs the choice and leaves the user on this screen.
        if (tag == REMINDER_DISPLAY_OVER_APPS_DIALOG) {
            EventsHelper.sendAllowPopupRemindersNoThanksTapped("cancel")
        }
    }
}
