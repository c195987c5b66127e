/*
 * Builds BaseAction objects and runs them in one of four ways: as a fire-and-forget coroutine on
 * the IO dispatcher, as a coroutine that blocks the caller until it ends, directly on the calling
 * thread, or by handing the action to ForegroundSchedulingService in an intent. Every start*
 * helper below builds one action from its arguments and passes it to launchAsync, so each returns
 * before the work is done. The first three runners leave a breadcrumb naming the action class
 * before calling start, and pass the application context rather than the caller's context.
 */
package com.zallavia.android.base.actions

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.zallavia.android.base.client.fragments.friendsync.Toggle
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.service.ForegroundSchedulingService
import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.local_hooks.Source

import java.util.Date

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object ActionRunner
{
    // simpleName is nullable, so a null here would appear as "null" in breadcrumbs and log lines.
    val TAG = ActionRunner::class.simpleName

    fun launchAsync(context: Context, action: BaseAction)
    {
        // GlobalScope ties the coroutine to no lifecycle, so the action keeps running after the
        // caller finishes; an exception from start goes to exceptionHandler and is logged instead
        // of reaching the caller.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler)
        {
            EventsHelper.leaveBreadcrumb("$TAG Async ${action.javaClass.simpleName}")
            action.start(context.applicationContext)
        }
    }

    // runBlocking holds the calling thread until start returns, even though the body runs on IO.
    // An exception from start comes back out of runBlocking to the caller, and an interrupt of the
    // waiting thread surfaces as InterruptedException, hence the annotation.
    @Throws(InterruptedException::class)
    fun launchBlockingAsync(context: Context, action: BaseAction) =
        runBlocking(Dispatchers.IO + exceptionHandler)
        {
            EventsHelper.leaveBreadcrumb("$TAG blockingAsync ${action.javaClass.simpleName}")
            action.start(context.applicationContext)
        }

    // The getter builds a new handler on each access, so each launch gets its own instance.
    private val exceptionHandler: CoroutineExceptionHandler
        get() = CoroutineExceptionHandler { _, e ->
            Mlog.e(TAG, "Error in ActionRunner", e, true)
        }

    // Runs on the caller's thread. Only Exception is caught and it is logged, not rethrown, so the
    // caller cannot tell whether the action succeeded.
    fun launchSync(context: Context, action: BaseAction)
    {
        try
        {
            EventsHelper.leaveBreadcrumb("$TAG sync ${action.javaClass.simpleName}")
            action.start(context.applicationContext)
        }
        catch (e: Exception)
        {
            Mlog.e(TAG, "Error in ActionRunner#launchSync", e, true)
        }
    }

    // The action itself travels as an intent extra under "ACTION_TO_START", so the service must
    // read that exact key. A service started with startForegroundService must call startForeground
    // soon after it starts.
    fun launchInService(context: Context, action: BaseAction)
    {
        val intent = Intent(context, ForegroundSchedulingService::class.java)
            .apply {
                putExtra("ACTION_TO_START", action)
            }

        ContextCompat.startForegroundService(context, intent)
    }

    ////////////////////////////////////
    // Actions
    ////////////////////////////////////

    @JvmStatic
    fun startActionAddItemToGroup(context: Context, group: ScheduleGroup?, time: Date?, strengthValue: String?, strengthUnit: String?, mDosageValue: kotlin.Float, mDosageUnit: String?, status: String?, notes: String?)
    {
        val action = ActionAddItemToGroup(group, time, strengthValue, strengthUnit, mDosageValue, mDosageUnit, status, notes)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionDeleteGroup(context: Context, group: ScheduleGroup?, saveHistory: Boolean?)
    {
        // saveHistory!! throws NullPointerException on the caller's thread if null, before
        // anything is launched.
        val action = ActionDeleteGroup(group, saveHistory!!)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionSuspendGroup(context: Context, group: ScheduleGroup?)
    {
        val action = ActionSuspendGroup(group)

        launchAsync(context, action)
    }

    fun startActionDeleteItem(context: Context, itemId: Int)
    {
        // The action is built with a null item list and given only the id, so it works from ids
        // rather than loaded items.
        launchAsync(context,
            ActionDeleteItems(null).apply { setItemIds(listOf(itemId)) })
    }

    // Same action as the overload above, built from a group UUID string instead of a
    // ScheduleGroup.
    @JvmStatic
    fun startActionSuspendGroup(context: Context, groupUUID: String?)
    {
        val action = ActionSuspendGroup(groupUUID)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionResumeGroup(context: Context, group: ScheduleGroup?)
    {
        val action = ActionResumeGroup(group)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionSyncAllMedsWithMedFriend(context: Context, toggle: Toggle?)
    {
        // toggle!! fails on the caller's thread when toggle is null; nothing is launched then.
        val action = ActionSyncAllMedsToFriend(toggle!!)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionDismissItem(context: Context, item: ScheduleItem?, eventSource: String?, localHookSource: Source)
    {
        // listOf(item) always gives a one-element list, even when item is null.
        startActionDismissItems(context, listOf(item), eventSource, localHookSource)
    }

    @JvmStatic
    fun startActionDismissItem(context: Context, itemId: Int, eventSource: String?, localHookSource: Source)
    {
        // Forwards to the id-based overload, which takes eventSource before the list; that
        // argument order is what separates it from the ScheduleItem-list overload.
        startActionDismissItems(context, eventSource, listOf(itemId), localHookSource)
    }

    @JvmStatic
    fun startActionDismissItems(context: Context, items: List<ScheduleItem?>?, eventSource: String?, localHookSource: Source)
    {
        val action = ActionDismissItems(items, eventSource, localHookSource)

        launchAsync(context, action)
    }

    fun startActionDismissItems(context: Context, eventSource: String?, itemIds: List<Int>?, localHookSource: Source)
    {
        launchAsync(context, ActionDismissItems(eventSource, itemIds, localHookSource))
    }

    @JvmStatic
    fun startActionSnoozeItem(context: Context, item: ScheduleItem?, snoozeMin: Int, source: String?)
    {
        // A single-item snooze always passes a null location.
        startActionSnoozeItems(context, listOf(item), snoozeMin, null, source)
    }

    fun startActionSnoozeItems(context: Context, items: List<ScheduleItem?>?, snoozeMin: Int, location: String?, source: String?)
    {
        launchAsync(context, ActionSnoozeItems(snoozeMin, location, source, items))
    }

    @JvmStatic
    fun startActionRescheduleItems(context: Context, items: List<ScheduleItem?>?, date: Date?, location: String?, message: String?, source: String?, neuraEvent: String?)
    {
        val action = ActionRescheduleItems(items, date, location, message, source, neuraEvent)

        launchAsync(context, action)
    }

    fun startActionPendingItem(context: Context, itemId: Int)
    {
        // The list overload takes itemIds before context, unlike most helpers here.
        startActionPendingItems(listOf(itemId), context)
    }

    fun startActionPendingItems(itemIds: List<Int>?, context: Context)
    {
        // As with deletion, the action starts with a null item list and receives only the ids.
        launchAsync(context,
            ActionPendingItems(null).apply { setItemIds(itemIds) } )
    }

    @JvmStatic
    fun startActionPendingItems(context: Context, items: List<ScheduleItem?>?)
    {
        val action = ActionPendingItems(items)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionTerminateProject(context: Context)
    {
        val action = ActionTerminateProject()

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionUpdateItem(context: Context, item: ScheduleItem?)
    {
        startActionUpdateItems(context, listOf(item))
    }

    @JvmStatic
    fun startActionUpdateItems(context: Context, items: List<ScheduleItem?>?)
    {
        val action = ActionUpdateItems(items)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionCreateGroup(context: Context, group: ScheduleGroup?)
    {
        // Creating a single group always passes shouldCallTrigger as true; only
        // startActionCreateGroups lets the caller turn it off.
        startActionCreateGroups(context, listOf(group), true)
    }

    fun startActionCreateGroups(context: Context, groups: List<ScheduleGroup?>?, shouldCallTrigger: Boolean)
    {
        launchAsync(context, ActionCreateGroups(groups, shouldCallTrigger))
    }

    @JvmStatic
    fun startActionUpdateGroup(context: Context, group: ScheduleGroup?)
    {
        val action = ActionUpdateGroup(group)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionUpdateGroupDose(context: Context, group: ScheduleGroup?)
    {
        val action = ActionUpdateGroupDosage(group)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionAdjustAllGroupsOnTimeZoneChange(context: Context)
    {
        val action = ActionAdjustAllGroupsOnTimeZoneChange()

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionAdjustSelectedGroupsOnTimeZoneChange(context: Context, groups: List<ScheduleGroup?>?)
    {
        val action = ActionAdjustSelectedGroupsOnTimeZoneChange(groups)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionWeekendMode(context: Context, isDayChanged: Boolean)
    {
        val action = ActionSetWeekendMode(isDayChanged)

        launchAsync(context, action)
    }

    @JvmStatic
    fun startActionDailyItemCreation(context: Context)
    {
        val action = ActionDailyItemsCreation()

        launchAsync(context, action)
    }
}
