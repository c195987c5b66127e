/*
 * Sends the user to a screen about the display-over-other-apps permission. This happens only on
 * Android 10 and later, while a stored ask flag is set and the permission is not granted. show and
 * showCompat both start that screen and then clear the ask flag, so later shouldShow calls depend
 * on it being set again.
 */
package com.zallavia.android.base.popup_managing.popups

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.base.reminderproblem.ui.ReminderDisplayOverAppsActivity

class PopupShownOverAppsNoPermission : BasePriorityPopup() {

    override suspend fun shouldShow(context: Context): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && Config.loadShouldAskToDisplayOverApps(context)
                && !Settings.canDrawOverlays(context)
    }

    override fun show(activity: AppCompatActivity) {
        val intent = Intent(activity, ReminderDisplayOverAppsActivity::class.java)
        activity.startActivity(intent)
        Config.saveShouldAskToDisplayOverApps(false, activity)
    }

    /**
     * Same steps as show, but accepts a plain Activity rather than an AppCompatActivity.
     */
    fun showCompat(activity: Activity) {
        val intent = Intent(activity, ReminderDisplayOverAppsActivity::class.java)
        activity.startActivity(intent)
        Config.saveShouldAskToDisplayOverApps(false, activity)
    }
}
