/*
 * Defines a low-priority route to MainActivity for editing a medication from the take dialog. Its
 * edit and add-med segments are registered in that order. The edit segment takes the screen name
 * from the launching activity, which must implement ScreenNameCallback. Unlike the room route, it
 * keeps no state: the add-med segment's complete brings MainActivity forward, starts the success
 * popup straight from its own extras, and then finishes the calling activity.
 */
package com.zallavia.android.base.routes

import android.app.Activity
import android.content.Intent
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.EditMedActivity
import com.zallavia.android.base.addmed.TemplateFlowActivity
import com.zallavia.android.base.addmed.views.UpdateMedSuccessBsdActivity
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.router.AbstractSegment
import com.zallavia.common.router.Route
import com.zallavia.model.dataobject.ScheduleGroup
import java.io.Serializable

class RouteToEditMedFromTakeDialog : Route() {

    override fun priority(): Priority {
        return Priority.LOW
    }

    override fun destination(): String {
        return MainActivity::class.java.simpleName
    }

    init {
        segments.add(EditMedActivitySegment())
        segments.add(AddMedActivitySegment())
    }

    class EditMedActivitySegment : AbstractSegment() {
        override fun forward(activity: Activity, extras: List<Serializable>) {
            super.forward(activity, extras)

            val group = extras[0] as ScheduleGroup
            val templateId = extras[1] as String
            val sourceMedIdForLogs = extras.getOrNull(2) as? String

            // The event is sent only when a third, String extra is present.
            if(sourceMedIdForLogs != null)
                EventsHelper.sendEvent(
                    "Partner Custom Edit Med Bottom Dialog Tapped",
                    (activity as ScreenNameCallback).screenName.readableScreenName,
                    sourceMedIdForLogs,
                    group.tag,
                    null,
                )

            val editMedIntent = Intent(activity, EditMedActivity::class.java).apply {
                putExtra("EXTRA_GROUP", group)
                putExtra("EXTRA_REQUESTED_MODULE", templateId)
                putExtra("EXTRA_SCREEN_NAME", (activity as ScreenNameCallback).screenName.readableScreenName)
                // Uses the Timeline flow source and sets no theme key, unlike the room route.
                putExtra("EXTRA_FLOW_SOURCE", AddMedFlowSource.Timeline.eventAttr)
            }

            activity.startActivity(editMedIntent)
        }

        override fun complete(activity: Activity, extras: List<Serializable>) {
            super.complete(activity, extras)

            val group = extras[0] as ScheduleGroup
            // extras[1] goes in the screen-name slot and "cancel" in the med-id slot of the event
            // sent by forward.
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

    class AddMedActivitySegment : AbstractSegment() {
        override fun forward(activity: Activity, extras: List<Serializable>) {
            super.forward(activity, extras)
            val group = extras[0] as ScheduleGroup
            val intent = Intent(activity,TemplateFlowActivity::class.java).apply {
                putExtra("EXTRA_GROUP", group)
            }
            activity.startActivity(intent)
            activity.finish()
        }

        /**
         * Order matters: MainActivity is started first and the success popup second, after which
         * the calling activity is closed.
         */
        override fun complete(activity: Activity, extras: List<Serializable>) {
            super.complete(activity, extras)
            startMainActivity(activity)
            startSuccessDialogActivity(activity,extras)
            activity.finish()
        }

        private fun startMainActivity(activity: Activity) {
            val mainActivity = Intent(activity, MainActivity::class.java)
            mainActivity.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(mainActivity)
        }
        private fun startSuccessDialogActivity(
            activity: Activity,
            extras: List<Serializable>,
        ) {
            try {
                // Expects extras [group, popup data]; first() throws on an empty list and
                // extras[1] throws on a single entry, and both are caught below.
                val extraGroup = extras.first()
                val extraData = extras[1]

                val updateMedSuccessBsdActivity = Intent(activity, UpdateMedSuccessBsdActivity::class.java)
                updateMedSuccessBsdActivity.putExtra("EXTRA_GROUP", extraGroup)
                updateMedSuccessBsdActivity.putExtra("EXTRA_SUCCESS_ADD_MED_POPUP_DATA", extraData)
                activity.startActivity(updateMedSuccessBsdActivity)
                // Applies a fade-in and a long fade-out to the popup's entry.
                activity.overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out_long)
            }catch (e: Exception) {
                Mlog.e("RouteTAG", "startSuccessDialogActivity Failed. Reason: ", e)
            }
        }
    }
}
