package com.zallavia.android.base.modules.interactors

import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.local_hooks.MesHookResult
import io.reactivex.Single
import java.util.Date

/**
 * The actions a screen takes on schedule items. Take and skip report the local hook that applies
 * after them (a deep link to open), or NOT_SUPPORTED; the other actions run in the background.
 */
interface ActionInteractor {

    fun doTakeAction(items: List<ScheduleItem>, source: String?, time: Long): Single<MesHookResult>

    fun doSkipAction(items: List<ScheduleItem>, source: String?): Single<MesHookResult>

    /**
     * Snoozes by the given minutes; 0 uses the snooze setting.
     */
    fun doSnoozeAllAction(items: List<ScheduleItem>, snoozeMinutes: Int, source: String?, location: String?)

    /**
     * Snoozes until the given time or until the user reaches the place ("HOME", "WORK").
     */
    fun doGeoSnoozeAction(items: List<ScheduleItem>, until: Date, location: String)

    fun doRescheduleAction(item: ScheduleItem, time: Long, source: String?)

    fun doUnTakeAction(itemId: Int)

    fun doUnSkipAction(itemId: Int)
}
