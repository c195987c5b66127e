/*
 * Shows a stored project termination message once, then deletes it from preferences. shouldShow
 * caches the message in terminationMsg and reports whether it is non-empty. show uses that cached
 * value, or reads the preference again if the cache is null, so it can also run without
 * shouldShow.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.Screen

class PopupProjectTermination : BasePriorityPopup(), ScreenNameCallback {
    /**
     * Set by shouldShow; it may be null or empty.
     */
    var terminationMsg: String? = null

    override suspend fun shouldShow(context: Context): Boolean {
        terminationMsg = Config.loadStringPref("PREF_KEY_PROJECT_TERMINATION_MSG", context)
        return !TextUtils.isEmpty(terminationMsg)
    }

    override fun show(activity: AppCompatActivity) {
        val msg = if (terminationMsg != null)
            terminationMsg!!
        else {
            // If the preference is also missing, show returns without deleting, reporting or
            // showing anything.
            Config.loadStringPref("PREF_KEY_PROJECT_TERMINATION_MSG", activity)
                    ?: return
        }

        // Deleting before the dialog appears makes shouldShow return false on any later check.
        Config.deletePref("PREF_KEY_PROJECT_TERMINATION_MSG", activity)

        // The event carries the current project code.
        EventsHelper.sendProjectTerminationPopupShownEvent(ProjectCoBrandingManager.getInstance().projectCode)

        UserActionDialogBuilder()
                .setTag("FRAGMENT_PROJECT_TERMINATION")
                .setMessage(msg)
                .setPositiveButtonText(activity.getString(R.string.button_ok))
                .setCancelable(false)
                .build()
                .show(activity.fragmentManager, "FRAGMENT_PROJECT_TERMINATION")
    }


    override fun getScreenName(): Screen {
        return Screen.PROJECT_TERMINATION_DIALOG
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }
}
