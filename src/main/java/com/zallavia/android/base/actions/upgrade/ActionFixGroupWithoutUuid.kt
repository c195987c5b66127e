/*
 * Clears its pref flag first, then runs the startup sync and a server sync action if any of the
 * user's active groups has a null or empty uuid. If the group query returns null, the step ends
 * with only the flag cleared.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context

import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.ScheduleGroupDao

import java.io.Serializable

class ActionFixGroupWithoutUuid : BaseAction(), Serializable {

    private val scheduleGroupDao: ScheduleGroupDao
        get() = MyApplication.sInstance.appComponent.scheduleGroupDao

    override fun start(context: Context) {
        Config.deletePref("PREF_KEY_FIX_GROUP_WITHOUT_UUID", context)

        val medList = scheduleGroupDao.allMineActiveGroups ?: return

        if (medList.any { it.uuid.isNullOrEmpty() }) {
            ActionSyncToServer.syncDataToServerOnStartup(context)
            ActionSyncToServer().start(context)
        }
    }

}
