/*
 * Decides whether to offer the medication-friend invite dialog and, when it qualifies, shows it
 * once and records that it was shown. shouldShow checks four things in order: a stored shown flag,
 * whether a med was ever saved, days since install, and whether any stored user already has a
 * med-friend relation. show builds the dialog and sets the shown flag, so shouldShow returns false
 * from then on. It then sends analytics events, including a screen event named from getScreenName.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.client.fragments.AddMedFriendFragment
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.LocalyticsWrapper
import com.zallavia.android.base.helpers.UserActionDialogBuilder
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.base.popup_managing.PopupHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.AloomaWrapper
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.TimeHelper
import com.zallavia.common.ui.Screen

class PopupAddMedFriend : BasePriorityPopup(), ScreenNameCallback {

    override suspend fun shouldShow(context: Context): Boolean {
        // Once show has stored this flag as true, the popup never qualifies again.
        if (Config.loadBooleanPref("PREF_KEY_MED_FRIEND_POP_UP_SHOWN", context)) {
            return false
        }
        if (!Config.loadMedSavedOncePref(context)) {
            return false
        }
        val daysSinceInstall = TimeHelper.getDaysFromFirstInstallTime(context)
        // -1 is treated as an unknown install time and does not block. Otherwise fewer than 10
        // days blocks: 9 returns false, and 10 passes on to the user check.
        if (daysSinceInstall != -1 && daysSinceInstall < 10) {
            return false
        }
        val allUsers = MyApplication.sInstance.appComponent.userDao.allUsers
        // A null user list is skipped and counts as no relation. A single user with a med-friend
        // relation is enough to block the popup.
        allUsers?.forEach {
            if (it.isMedFriendRelation) {
                return false
            }
        }
        return true
    }

    override fun show(activity: AppCompatActivity) {
        PopupHelper.checkInstanceOf(activity, MainActivity::class.java)

        // API 23 and above get the builder-made dialog with a title, image and two buttons. Lower
        // levels show AddMedFriendFragment instead, and both use the same fragment tag.
        if (Build.VERSION.SDK_INT >= 23) {
            UserActionDialogBuilder()
                    .setTag("FRAGMENT_ADD_MED_FRIEND")
                    .setTitle(activity.getString(R.string.invite_mf_dialog_title))
                    .setMessage(activity.getString(R.string.addmed_med_friend_hint))
                    .setPositiveButtonText(activity.getString(R.string.invite_med_friend_title_button))
                    .setNegativeButtonText(activity.getString(R.string.button_cancel))
                    .setImage(R.drawable.img_medfriend_invite)
                    .setCancelable(true)
                    .build()
                    .show(activity.fragmentManager, "FRAGMENT_ADD_MED_FRIEND")
        } else {
            Mlog.d(PopupAddMedFriend::class.java.simpleName, "showAddMedFriendDialog")
            val addMedFriendFragment = AddMedFriendFragment.newInstance()
            addMedFriendFragment.show(activity.fragmentManager, "FRAGMENT_ADD_MED_FRIEND")
        }
        // The flag is saved after either branch, so the check in shouldShow blocks any later
        // showing.
        Config.saveBooleanPref("PREF_KEY_MED_FRIEND_POP_UP_SHOWN", true, activity)

        val eventName = "Medfriend - show pop up"
        // The same event name goes to both analytics wrappers. A screen event named from
        // getScreenName follows.
        LocalyticsWrapper.Builder(eventName).send()
        AloomaWrapper.Builder(eventName).send()
        LocalyticsWrapper.sendScreenEvent(activity, screenName.readableScreenName)

    }

    override fun getScreenName(): Screen {
        return Screen.ADD_MEDFRIEND_DIALOG
    }

    override fun isEventShouldSend(): Boolean {
        return true
    }
}
