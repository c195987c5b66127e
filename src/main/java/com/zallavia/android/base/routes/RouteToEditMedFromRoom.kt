/*
 * Defines a high-priority route, with a destination named after MainActivity, for editing a
 * medication from the room screen. It registers two segments in this order: an edit segment that
 * opens EditMedActivity, and an add-med segment that opens TemplateFlowActivity. When the add-med
 * segment completes, it restarts MainActivity in a cleared task and writes the group and popup
 * data into this route's fields. doOnComplete then reads those fields to show
 * UpdateMedSuccessBsdActivity, so it depends on that complete having run first.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import android.content.Intent
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.EditMedActivity
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.router.AbstractSegment
import com.zallavia.common.router.Route
import com.zallavia.common.ui.Screen
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.model.dataobject.ScheduleGroup
import java.io.Serializable

class RouteToEditMedFromRoom : Route() {
    /**
     * Set only in AddMedActivitySegment.complete; reading it earlier throws
     * UninitializedPropertyAccessException, which the try in doOnComplete catches and logs.
     */
    private lateinit var groupForPopUp: ScheduleGroup
    /**
     * Stays null when the add-med segment's extras have fewer than two entries.
     */
    private var extrasForPopUp: Serializable? = null

    override fun priority(): Priority {
        return Priority.HIGH
    }

    override fun destination(): String {
        return MainActivity::class.java.simpleName
    }

    /**
     * Segments are added in list order, so the edit segment comes before the add-med segment.
     */
    init {
        segments.add(EditMedActivitySegment())
        segments.add(AddMedActivitySegment())
    }

    /**
     * Shows the success popup on top of the given activity using the values saved by
     * AddMedActivitySegment.complete; any failure is logged rather than thrown.
     */
    override fun doOnComplete(activity: Activity) {
        super.doOnComplete(activity)
        try {
            val updateMedSuccessBsdActivity = Intent(activity, UpdateMedSuccessBsdActivity::class.java)
            updateMedSuccessBsdActivity.putExtra("EXTRA_GROUP", groupForPopUp)
            updateMedSuccessBsdActivity.putExtra("EXTRA_SUCCESS_ADD_MED_POPUP_DATA", extrasForPopUp)
            activity.startActivity(updateMedSuccessBsdActivity)
            activity.overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long)
        } catch (e: Exception) {
            Mlog.e("RouteTAG", "doOnComplete Failed. Reason: ", e)
        }
    }

    /**
     * Nested rather than inner, so it cannot reach the route's popup fields and only uses its own
     * extras.
     */
    class EditMedActivitySegment : AbstractSegment() {
        override fun forward(activity: Activity, extras: List<Serializable>) {
            super.forward(activity, extras)
            // Expected extras are [ScheduleGroup, template id String, optional source med id]; a
            // missing or wrongly typed first or second entry throws here.
            val group = extras[0] as ScheduleGroup
            val templateId = extras[1] as String
            // For extras [group, "t1"] this is null and no event is sent; for [group, "t1", "m9"]
            // it is "m9".
            val sourceMedIdForLogs = extras.getOrNull(2) as? String

            if (sourceMedIdForLogs != null)
                EventsHelper.sendEvent(
                    "Partner Custom Edit Med Bottom Dialog Tapped",
                    Screen.PROJECT_ROOM.readableScreenName,
                    sourceMedIdForLogs,
                    group.tag,
                    null,
                )

            val editMedIntent = Intent(activity, EditMedActivity::class.java).apply {
                putExtra("EXTRA_GROUP", group)
                putExtra("EXTRA_REQUESTED_MODULE", templateId)
                putExtra("EXTRA_SCREEN_NAME", Screen.PROJECT_ROOM.readableScreenName)
                putExtra("EXTRA_FLOW_SOURCE", AddMedFlowSource.Room.eventAttr)
                // The room theme key is what sets this intent apart from the take-dialog version
                // of the same segment.
                putExtra("EXTRA_THEME_KEY", DynamicTheme.Room.key)
            }

            activity.startActivity(editMedIntent)
        }

        override fun complete(activity: Activity, extras: List<Serializable>) {
            super.complete(activity, extras)

            val group = extras[0] as ScheduleGroup
            // extras[1] fills the slot where forward passes the screen name, and "cancel" replaces
            // the source med id.
            EventsHelper.sendEvent(
                "Partner Custom Edit Med Bottom Dialog Tapped",
                extras[1] as String,
                "cancel",
                group.tag,
                null,
            )
            activity.onBackPressed()
        }
    }

    /**
     * Inner so that complete can write groupForPopUp and extrasForPopUp on the enclosing route.
     */
    inner class AddMedActivitySegment : AbstractSegment() {
        override fun forward(activity: Activity, extras: List<Serializable>) {
            super.forward(activity, extras)
            val group = extras[0] as ScheduleGroup

            val intent = Intent(activity,TemplateFlowActivity::class.java).apply {
                putExtra("EXTRA_GROUP", group)
            }
            activity.startActivity(intent)
            // Finishing removes the launching activity, so backing out of the template flow does
            // not return to it.
            activity.finish()
        }

        override fun complete(activity: Activity, extras: List<Serializable>) {
            super.complete(activity, extras)
            val group = extras[0] as ScheduleGroup
            Intent(activity, MainActivity::class.java).apply {
                // NEW_TASK with CLEAR_TASK discards the existing task, leaving MainActivity as its
                // only activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("EXTRA_SHOW_MAIN_SCREEN", true)
                // Kept for the success popup shown in doOnComplete
               groupForPopUp = group
               extrasForPopUp = extras.getOrNull(1)
                // Inside apply, this is the Intent being built.
                activity.startActivity(this)
            }
        }
    }
}
