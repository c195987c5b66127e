/*
 * Runs the medication edit flow that starts from the med details screen as two ordered segments:
 * the edit screen, then the template flow. It always opens EditMedActivity with the MedInfoEdit
 * flow source. It shows the update success sheet inside the second segment's completion rather
 * than in doOnComplete. The second segment is an inner class so it can post to updateGroupEvent;
 * the first segment holds no route state.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.zallavia.android.base.activities.MedDetailsActivity
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.EditMedActivity
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.router.AbstractSegment
import com.zallavia.common.router.Route
import com.zallavia.model.dataobject.ScheduleGroup
import java.io.Serializable

class RouteToEditMedFromMedication : Route() {
    /**
     * The posted value is always null, so observers can use it only as a signal that the group
     * changed. Setting value directly means the completion must run on the main thread.
     */
    val updateGroupEvent = MutableLiveData<Any?>()

    init {
        segments.add(EditMedActivitySegment())
        segments.add(AddMedActivitySegment())
    }

    override fun priority() = Priority.LOW

    override fun destination(): String = MedDetailsActivity::class.java.simpleName

    class EditMedActivitySegment : AbstractSegment() {
        override fun forward(activity: Activity, extras: List<Serializable>) {
            super.forward(activity, extras)
            val group = extras[0] as ScheduleGroup
            val editAction = extras[1] as String
            // The event is logged only when a third extra is a String; without one, the edit
            // screen still opens.
            val eventParam = extras.getOrNull(2) as? String
            eventParam?.let {
                EventsHelper.sendEvent(
                    "Partner Custom Edit Med Bottom Dialog Tapped",
                    (activity as ScreenNameCallback).screenName.readableScreenName,
                    eventParam,
                    group.tag,
                    null
                )
            }
            Intent(activity, EditMedActivity::class.java).apply {
                putExtra("EXTRA_GROUP", group)
                putExtra("EXTRA_REQUESTED_MODULE", editAction)
                putExtra(
                    "EXTRA_SCREEN_NAME",
                    (activity as ScreenNameCallback).screenName.readableScreenName
                )
                putExtra("EXTRA_FLOW_SOURCE", AddMedFlowSource.MedInfoEdit.eventAttr)
            }
                .also {
                    activity.startActivity(it)
                }
        }

        /**
         * Cancel path: logs a cancel event with index 1 as the screen label, then backs out of the
         * current activity.
         */
        override fun complete(activity: Activity, extras: List<Serializable>) {
            super.complete(activity, extras)
            val group = extras[0] as ScheduleGroup
            EventsHelper.sendEvent(
                "Partner Custom Edit Med Bottom Dialog Tapped",
                extras[1] as String,
                "cancel",
                group.tag,
                null
            )
            activity.onBackPressed()
        }
    }

    inner class AddMedActivitySegment : AbstractSegment() {
        /**
         * Opens the template flow for the group and finishes the current activity.
         */
        override fun forward(activity: Activity, extras: List<Serializable>) {
            super.forward(activity, extras)
            val group = extras[0] as ScheduleGroup
            Intent(activity, TemplateFlowActivity::class.java).apply {
                putExtra("EXTRA_GROUP", group)
            }.also {
                activity.startActivity(it)
            }
            activity.finish()
        }

        /**
         * Signals observers before starting the success sheet. Exceptions from reading extras or
         * starting the sheet are logged, and because finish sits outside the try, the activity
         * still finishes.
         */
        override fun complete(activity: Activity, extras: List<Serializable>) {
            super.complete(activity, extras)
            try {
                val group = extras[0]
                updateGroupEvent.value = null
                // A missing second extra gives null popup data, not an error.
                val addMedPopupData = extras.getOrNull(1)
                Intent(activity, UpdateMedSuccessBsdActivity::class.java).apply {
                    putExtra("EXTRA_GROUP", group)
                    putExtra("EXTRA_SUCCESS_ADD_MED_POPUP_DATA", addMedPopupData)
                }.also {
                    activity.startActivity(it)
                    activity.overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long)
                }
            } catch (e: Exception) {
                Mlog.e("RouteTAG", "AddMedActivitySegment complete Failed. Reason: ", e, true)
            }
            activity.finish()
        }
    }
}
