/*
 * Decides whether a taken schedule item belongs to a group that supports the injection site
 * tracker, and opens that tracker flow through a deep link intent. Both openFlow overloads build
 * the same intent in createIntent. The intent carries the item and its group, converted to DTOs
 * and serialized together as one JSON pair under EXTRA_ACTION_PAYLOAD. The ComponentActivity
 * overload hands the intent to DeepLinkLauncher, while the Context overload starts it directly in
 * a new task.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher
import com.zallavia.converters.ScheduleGroupConverter
import com.zallavia.converters.ScheduleItemConverter
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.models.MpGroupAndItemPair
import com.zallavia.room.helpers.JsonParser

object InjectionTrackerHelper {

    /**
     * True only when the status is exactly "taken" and the group metadata contains the tracker
     * marker. For example, a "skipped" item returns false whatever its group holds.
     */
    fun isFlowAvailable(scheduleItem: ScheduleItem): Boolean =
        scheduleItem.status == "taken" && isSupportInjectionTracker(scheduleItem.group)

    fun openFlow(activity: ComponentActivity, scheduleItem: ScheduleItem) {
        val intent = createIntent(scheduleItem)
        DeepLinkLauncher(activity).launch(intent)
    }

    fun openFlow(context: Context, scheduleItem: ScheduleItem) {
        val intent = createIntent(scheduleItem)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. This
        // assignment replaces any flags already set on the intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    private fun createIntent(scheduleItem: ScheduleItem): Intent {
        val deepLink = "zallavia://zallavia.com/inapp/localTemplateFlow/injection_site_tracker"
        val data = Uri.parse(deepLink)
        // The intent names no component, only a data URI, so resolving the target is left to the
        // launcher or the system.
        val intent = Intent()
        intent.data = data
        val itemDto = ScheduleItemConverter.toDto(scheduleItem)
        val groupDto = ScheduleGroupConverter.toDto(scheduleItem.group)
        intent.putExtra("EXTRA_ACTION_PAYLOAD", JsonParser.objectMapper.writeValueAsString(MpGroupAndItemPair(itemDto, groupDto)))
        return intent
    }

    /**
     * Null metadata yields false.
     */
    private fun isSupportInjectionTracker(group: ScheduleGroup): Boolean =
        group.metadata?.contains("injection_site_tracker") ?: false
}
