/*
 * Offers the share dialog to users who have saved a medication, while co-branding shows the share
 * option and no earlier share flag is set. The app must also have been installed for seven days,
 * or the install-day helper must return -1. show opens the dialog and tracks an analytics event
 * but sets no preference.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.client.fragments.ShareDialog
import com.zallavia.android.base.helpers.ApptimizeWrapper
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.common.helpers.TimeHelper

class PopupShareDialog : BasePriorityPopup() {

    override suspend fun shouldShow(context: Context): Boolean {
        val alreadyShared = Config.loadBooleanPref("PREF_KEY_SHARE_DIALOG_ALREADY_SHOWN", context)
        if (alreadyShared) return false

        val isShareZallaviaShow = ProjectCoBrandingManager.getInstance().isShareZallaviaShown
        if (!isShareZallaviaShow) return false

        val isFirstMed = Config.loadMedSavedOncePref(context)
        if (!isFirstMed) return false

        val waitingTime = TimeHelper.getDaysFromFirstInstallTime(context)
        // For example, a return of 6 blocks the dialog, while -1, 7 or more allow it.
        return waitingTime == -1 || waitingTime >= 7
    }

    override fun show(activity: AppCompatActivity) {
        ShareDialog
                .newInstance()
                .show(activity.fragmentManager, ShareDialog::class.java.simpleName)
        ApptimizeWrapper.track("share dialog show")
    }
}
