/*
 * Runs a medication group edit opened from a link as two ordered segments. The first logs an
 * analytics event and starts either the legacy wizard or the edit screen; the second opens the
 * template flow. When the second segment completes, it stores the returned group and popup data in
 * this route's fields, may restart the main timeline, and finishes the activity. doOnComplete then
 * reads those fields to show the update success sheet. The segments are inner classes, which lets
 * them write these fields and read flowSource.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import android.content.Intent
import com.zallavia.android.base.activities.WizardActivity
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.EditMedActivity
import com.zallavia.android.base.addmed.EditMedRequestedModule
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.router.AbstractSegment
import com.zallavia.common.router.Route
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.model.dataobject.ScheduleGroup
import java.io.Serializable

class RouteToEditMedFromLink(private val flowSource: AddMedFlowSource? = null) : Route() {

    /**
     * Set by AddMedActivitySegment.complete from the first extra; while it is null, doOnComplete
     * shows nothing.
     */
    private var group: Serializable? = null
    /**
     * Second extra from that same completion, sent along with group to the success sheet.
     */
    private var finishPopupData: Serializable? = null

    init {
        segments.add(EditMedActivitySegment())
        segments.add(AddMedActivitySegment())
    }

    override fun priority() = Priority.LOW

    /**
     * Runs after the base completion. Any exception from building or starting the success sheet is
     * logged, not thrown. The fade-out animation replaces the default transition.
     */
    override fun doOnComplete(activity: Activity) {
        super.doOnComplete(activity)
        try {
            group?.let {
                Intent(activity, UpdateMedSuccessBsdActivity::class.java).apply {
                    putExtra("EXTRA_GROUP", it)
                    putExtra("EXTRA_SUCCESS_ADD_MED_POPUP_DATA", finishPopupData!!)
                }.also {
                    activity.startActivity(it)
                    activity.overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long)
                }
            }

        } catch (e: Exception) {
            Mlog.e("RouteTAG", "doOnComplete Failed. Reason: ", e)
        }
    }

    override fun destination(): String {
        return MainActivity::class.java.simpleName
    }

    /**
     * Expects extras in this order: group, edit action, screen name, and an optional flow tag at
     * index 3. The activity must implement ScreenNameCallback, because both the event and the edit
     * screen use its readable screen name.
     */
    inner class EditMedActivitySegment : AbstractSegment() {
        override fun forward(activity: Activity, extras: List<Serializable>) {
            super.forward(activity, extras)
            val group = extras[0] as ScheduleGroup
            val editAction = extras[1] as String
            val screenName = extras[2] as String
            val flow = extras.getOrNull(3) as? String
            // For example, a fourth extra of DEEP_LINK logs the deep-link event, while a missing
            // or different fourth extra logs the partner dialog event.
            if (flow == "DEEP_LINK") {
                EventsHelper.sendEvent(
                    "Edit med deep link tapped",
                    (activity as ScreenNameCallback).screenName.readableScreenName,
                    screenName,
                    group.tag,
                    null
                )
            } else {
                EventsHelper.sendEvent(
                    "Partner Custom Edit Med Bottom Dialog Tapped",
                    (activity as ScreenNameCallback).screenName.readableScreenName,
                    screenName,
                    group.tag,
                    null
                )
            }
            // Actions that start with the EDIT_LEGACY name go to the wizard with the med-details
            // finish mode. Any other action is passed to EditMedActivity as the requested module.
            if (editAction.startsWith(EditMedRequestedModule.EDIT_LEGACY.name)) {
                Intent(activity, WizardActivity::class.java).apply {
                    action = "ACTION_EDIT_GROUP"
                    putExtra("EXTRA_GROUP", group)
                    putExtra("EXTRA_USER", group.user)
                    putExtra("EXTRA_FINISH_MODE", "FINISH_MODE_MED_DETAILS")
                    putExtra("EXTRA_EDIT_ACTION", editAction)
                }.also {
                    activity.startActivity(it)
                }
            } else {
                Intent(activity, EditMedActivity::class.java).apply {
                    putExtra("EXTRA_GROUP", group)
                    putExtra("EXTRA_REQUESTED_MODULE", editAction)
                    putExtra("EXTRA_SCREEN_NAME", (activity as ScreenNameCallback).screenName.readableScreenName)
                    // The flow source extra is added only when the route was built with a source
                    // whose eventAttr is non-null.
                    flowSource?.eventAttr?.run { putExtra("EXTRA_FLOW_SOURCE", this) }
                }.also {
                    activity.startActivity(it)
                }
            }
        }

        /**
         * Cancel path: index 1 is used as the event's screen label with a cancel action, then the
         * activity is popped with a back press.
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
         * Opens the template flow for the group and finishes the current activity, which removes
         * it from the back stack.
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
         * Stores the results for doOnComplete before finishing. A Feed source skips restarting
         * MainActivity and leaves the existing stack in place.
         */
        override fun complete(activity: Activity, extras: List<Serializable>) {
            super.complete(activity, extras)
            group = extras.firstOrNull()
            finishPopupData = extras.getOrNull(1)
            if (flowSource != AddMedFlowSource.Feed) {
                startMainActivity(activity)
            }
            activity.finish()
        }

        private fun startMainActivity(activity: Activity) {
            Intent(activity, MainActivity::class.java).apply {
                putExtra("EXTRA_DEEP_LINK_NAME", "SCREEN_MAIN_TIMELINE")
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the
                // activities above it. The current TrueTime instant picks the timeline date.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("EXTRA_DATE_FOR_TIMELINE_DEEPLINK", TrueTime.now().time)
            }.also {
                activity.startActivity(it)
            }
        }
    }
}
