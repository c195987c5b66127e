/*
 * Asks the multiplatform hook factory which hook, if any, applies to a set of marked schedule
 * items, then opens the result. generateHook pairs each item with its group as DTOs and passes the
 * list, source and project code to MPLocalHookFactory. Any throwable from the factory becomes a
 * NOT_SUPPORTED result, so callers always receive a MesHookResult. openDeepLink launches the
 * result's link through DeepLinkLauncher and then posts a HOOK_TRIGGERED event.
 */
package com.zallavia.android.base.managerobjects

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import com.zallavia.android.base.activities.lauchers.DeepLinkLauncher
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.converters.ScheduleGroupConverter
import com.zallavia.converters.ScheduleItemConverter
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.local_hooks.MPLocalHookFactory
import com.zallavia.multiplatform.local_hooks.MesHookResult
import com.zallavia.multiplatform.local_hooks.Source
import com.zallavia.multiplatform.models.MpGroupAndItemPair
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.dt.UserEvent
import java.util.Locale

object LocalHookManager {

    fun generateHook(
        items: List<ScheduleItem>,
        source: Source,
        projectCode: String?,
        itemDao: ScheduleItemDao,
        groupDao: ScheduleGroupDao
    ): MesHookResult {
        // This conversion runs before the try, so exceptions thrown by the converters reach the
        // caller instead of becoming NOT_SUPPORTED.
        val list = items.map {
            MpGroupAndItemPair(
                ScheduleItemConverter.toDto(it),
                ScheduleGroupConverter.toDto(it.group)
            )
        }
        try {
            val factory = MPLocalHookFactory(
                ClientInteropInstance,
                CountryPropertiesHelper.getUserCountry( MyApplication.sContext),
                Locale.getDefault().language
            )
            return factory.getHookForMarkedItems(
                list,
                source,
                projectCode
            )
        } catch (t: Throwable) {
            Mlog.e("LocalHookManager", t.message.toString(), t)
            return MesHookResult(MesHookResult.Result.NOT_SUPPORTED)
        }
    }

    fun openDeepLink(hookResult: MesHookResult, activity: ComponentActivity) {
        val intent = Intent()
        intent.data = Uri.parse(hookResult.link)
        // The payload extra is added only when present, so the receiver sees no extra at all
        // rather than a null one.
        if (hookResult.payload != null) {
            intent.putExtra("EXTRA_ACTION_PAYLOAD", hookResult.payload)
        }
        DeepLinkLauncher(activity).launch(intent)
        // The event is posted after the launch request, whether or not anything handled the link.
        sendTriggeredEvent(hookResult)
    }

    private fun sendTriggeredEvent(hookResult: MesHookResult) {
        val extraData = mutableListOf<Pair<String, Any?>>()
        // The trigger text may be null. The link goes through toString, so a null link is recorded
        // as the text "null".
        extraData.add(Pair(EventParams.Key.property, hookResult.trigger?.text))
        extraData.add(Pair(EventParams.EventAction.property, hookResult.link.toString()))
        // The null-safe check skips a null link. For example, a link containing "templateFlow"
        // with trigger text "X" adds the flow source "hook:X".
        if (hookResult.link?.contains("templateFlow") == true) {
            extraData.add(Pair(EventParams.FlowSource.property, "hook:${hookResult.trigger?.text}"))
        }
        ZallaviaResources.getInstance().eventsRecorder.postEvent(
            UserEvent.HOOK_TRIGGERED,
            extraData
        )
    }

}
