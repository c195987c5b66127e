/*
 * Prompts the default user to sync the rest of their medications with a friend while a stored
 * check flag is set. The prompt needs some, but not all, of the user's schedule groups to have
 * sync accounts. shouldShow clears the flag whenever its answer is false, and show clears it
 * before opening the dialog.
 */
package com.zallavia.android.base.popup_managing.popups

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.client.fragments.friendsync.SyncMedWithFriendFragment
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.popup_managing.BasePriorityPopup
import com.zallavia.android.maestrolink.MyApplication

class PopupSyncFriendMeds : BasePriorityPopup() {

    /**
     * Looked up from the application component when the popup is constructed, so
     * MyApplication.sInstance must already be set.
     */
    private val scheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao

    override suspend fun shouldShow(context: Context): Boolean {
        if (versionUpgraded(context) && medsPartiallySynced(context)) {
            return true
        }

        Config.saveBooleanPref("PREF_KEY_SHOULD_CHECK_IF_MEDS_ARE_PARTIALLY_SYNCED_ON_UPGRADE", false, context)
        return false
    }

    private fun versionUpgraded(context: Context): Boolean {
        return Config.loadBooleanPref("PREF_KEY_SHOULD_CHECK_IF_MEDS_ARE_PARTIALLY_SYNCED_ON_UPGRADE", false, context)
    }

    private fun medsPartiallySynced(context: Context): Boolean {
        val user = (context.applicationContext as MyApplication).currentUser
        // Other users always get false, and shouldShow then clears the flag.
        if (!user.isDefaultUser) {
            return false
        }

        val userGroups = scheduleGroupDao.getAllUserGroups(user) ?: return false
        val notSyncedGroups = userGroups.filter { scheduleGroup -> scheduleGroup.syncAccounts.isNullOrEmpty() }

        // Needs a mix of synced and unsynced groups. With 3 groups and 1 unsynced the result is
        // true, while 0 or 3 unsynced gives false.
        return (userGroups.size != notSyncedGroups.size && notSyncedGroups.isNotEmpty())
    }

    override fun show(activity: AppCompatActivity) {
        Config.saveBooleanPref("PREF_KEY_SHOULD_CHECK_IF_MEDS_ARE_PARTIALLY_SYNCED_ON_UPGRADE", false, activity)
        SyncMedWithFriendFragment().show(activity.supportFragmentManager, "FRAGMENT_SYNC_MED_WITH_FRIEND")
    }

}
