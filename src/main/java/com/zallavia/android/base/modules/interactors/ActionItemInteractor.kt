/*
 * Turns each screen action on schedule items into a background action through ActionRunner. Take
 * and skip are the exception: they build ActionTakeItems or ActionDismissItems and start them
 * inside a Single, so the subscriber picks the thread they run on. Once the action's start
 * returns, generateHook asks LocalHookManager which hook the marked items lead to, and the Single
 * emits that result. The hook lookup uses this screen's Source, the co-branding project code, and
 * the item and group DAOs. Undo and reschedule each have a single-item form and a list form.
 */
package com.zallavia.android.base.modules.interactors

import android.content.Context
import android.text.format.DateUtils
import com.zallavia.android.base.actions.ActionDismissItems
import com.zallavia.android.base.actions.ActionRunner
import com.zallavia.android.base.actions.ActionTakeItems
import com.zallavia.android.base.managerobjects.LocalHookManager
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.local_hooks.MesHookResult
import com.zallavia.multiplatform.local_hooks.Source
import io.reactivex.Single
import java.util.Date

/**
 * Runs take, skip, snooze, reschedule and undo on schedule items for the screen named by
 * localHookSource. Take and skip run when the returned Single is subscribed to, and then ask
 * LocalHookManager which hook applies to the marked items.
 */
class ActionItemInteractor(context: Context, private val localHookSource: Source) : ActionInteractor {

    /**
     * The application context is stored instead of the one passed in, so a screen given as the
     * context is not kept alive by this interactor.
     */
    private val context: Context = context.applicationContext

    override fun doTakeAction(items: List<ScheduleItem>, source: String?, time: Long): Single<MesHookResult> =
        Single.fromCallable {
            // Runs only on subscription. The action is started first and the hook is generated
            // after start returns; an exception from either reaches the subscriber as an error
            // instead of being thrown here.
            ActionTakeItems(items, source, time, localHookSource).start(context)
            generateHook(items)
        }

    override fun doSkipAction(items: List<ScheduleItem>, source: String?): Single<MesHookResult> =
        Single.fromCallable {
            // Same order as take: dismiss first, then the hook lookup. Errors end the Single
            // rather than escaping the call.
            ActionDismissItems(items, source, localHookSource).start(context)
            generateHook(items)
        }

    override fun doSnoozeAllAction(items: List<ScheduleItem>, snoozeMinutes: Int, source: String?, location: String?) {
        // Arguments pass through unchanged; note that ActionRunner takes location before source.
        ActionRunner.startActionSnoozeItems(context, items, snoozeMinutes, location, source)
    }

    override fun doGeoSnoozeAction(items: List<ScheduleItem>, until: Date, location: String) {
        // whole minutes from now until the geofence expires, at least one
        val minutes = ((until.time - System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS).toInt().coerceAtLeast(1)
        // For example, until 150 s ahead gives 150000 / 60000 = 2 minutes; an until already past
        // gives 0 or less and is raised to 1. Geo snoozes pass no source.
        ActionRunner.startActionSnoozeItems(context, items, minutes, location, null)
    }

    override fun doRescheduleAction(item: ScheduleItem, time: Long, source: String?) {
        // Wraps the one item in a list so both reschedule forms share the list overload.
        doRescheduleAction(listOf(item), time, source)
    }

    fun doRescheduleAction(items: List<ScheduleItem>, time: Long, source: String?) {
        // The millisecond time becomes a Date; the other three optional arguments are left null.
        ActionRunner.startActionRescheduleItems(context, items, Date(time), null, null, source, null)
    }

    override fun doUnTakeAction(itemId: Int) {
        // Undoing a take and undoing a skip are the same request: the item with this id is
        // returned to pending.
        ActionRunner.startActionPendingItem(context, itemId)
    }

    override fun doUnSkipAction(itemId: Int) {
        ActionRunner.startActionPendingItem(context, itemId)
    }

    fun doUnTakeAllAction(items: List<ScheduleItem>) {
        // List form of the undo; untake-all and unskip-all both make this call.
        ActionRunner.startActionPendingItems(context, items)
    }

    fun doUnSkipAllAction(items: List<ScheduleItem>) {
        ActionRunner.startActionPendingItems(context, items)
    }

    /**
     * The DAOs are read from the application's component on every call, on whatever thread
     * subscribed to the take or skip Single.
     */
    private fun generateHook(items: List<ScheduleItem>): MesHookResult {
        val appComponent = MyApplication.sInstance.appComponent
        return LocalHookManager.generateHook(
            items,
            localHookSource,
            ProjectCoBrandingManager.getInstance().projectCode,
            appComponent.scheduleItemDao,
            appComponent.scheduleGroupDao
        )
    }
}
