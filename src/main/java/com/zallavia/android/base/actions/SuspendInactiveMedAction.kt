/*
 * Suspends the user's own active groups that are continuous and scheduled but look stale. A group
 * is stale when it was created over three months ago, or has no creation date, and has no schedule
 * item dated within the last three months. start runs the active-group query, then two filters,
 * then looks up the latest item of each remaining group. Each suspension is also recorded to
 * Crashlytics as a non-fatal exception carrying the group's text. A failure on one group is logged
 * and the loop goes on to the rest.
 */
package com.zallavia.android.base.actions

import android.content.Context

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleGroup

import java.io.Serializable
import java.util.Calendar

class SuspendInactiveMedAction : BaseAction(), Serializable {

    private val itemDao: ScheduleItemDao
        get() = MyApplication.sInstance.appComponent.scheduleItemDao

    private val scheduleGroupDao: ScheduleGroupDao
        get() = MyApplication.sInstance.appComponent.scheduleGroupDao

    class UserWithOldGroupException(message: String) : Exception(message)

    override fun start(context: Context?) {
        checkOldGroup(context)
    }

    fun getMineActiveGroup(): List<ScheduleGroup> = scheduleGroupDao.allMineActiveGroups ?: emptyList()

    fun filterContinuesAndScheduledGrops(groups: List<ScheduleGroup>): List<ScheduleGroup> {
        return groups.filter { it.isContinues && it.isScheduled }
    }

    fun filterOldGroups(groups: List<ScheduleGroup>): List<ScheduleGroup> {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -3)

        // A null creation date counts as old, so such groups still go on to the latest-item check.
        return groups.filter { (it.created == null || it.created.before(calendar.time)) }
    }

    private fun checkOldGroup(context: Context?) {

        val fileteredGroups = filterOldGroups(filterContinuesAndScheduledGrops(getMineActiveGroup()))

        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -3)

        for (group in fileteredGroups) {
            try {
                val lastItem = itemDao.getLatestScheduleItemForGroup(group.id.toLong())
                // A group with no items at all is suspended as well; this cutoff is the same three
                // months back as in filterOldGroups but computed separately.
                if (lastItem == null || lastItem.originalDateTime.before(calendar.time)) {
                    ActionSuspendGroup(group).start(context)
                    FirebaseCrashlytics.getInstance().recordException(UserWithOldGroupException(group.toString()))
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log(group.toString())
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }
}
