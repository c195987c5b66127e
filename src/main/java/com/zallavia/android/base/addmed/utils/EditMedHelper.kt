/*
 * Shows bottom sheets for editing or resuming a medication schedule group, records analytics for
 * them, and forwards the chosen option into the edit route. Options come from MesPolicyManager and
 * are converted by convertEditMedOptionToDataOption into DataOption rows, whose labels
 * createTextList resolves for ActionBottomSheetFragment. Each open method shows a sheet, stores
 * its title in the TemplateFlow event scope, and starts a new flow through
 * sendShownBottomSheetEvent. On a tap, the click handlers rebuild the same option list, use the
 * tapped index to pick a DataOption, record it as the flow initiation method, and call
 * openNewEditMed. The open and click steps all write attributes to the same eventsRecorder scope.
 */
package com.zallavia.android.base.addmed.utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.EditMedRequestedModule
import com.zallavia.android.base.client.fragments.ActionBottomSheetFragment
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.interfaces.ScreenNameCallback
import com.zallavia.android.maestrolink.R
import com.zallavia.common.router.Route
import com.zallavia.common.router.RouteNavigator
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.core.policy.MesPolicyManager
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.multiplatform.policy.model.MesEditMedOption
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventScope
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import java.util.UUID
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

class EditMedHelper {

    /**
     * Pairs the string resource shown as a sheet row with the module passed to the route; a row's
     * position in the list is the index the click handlers receive.
     */
    data class DataOption(
        val textRes: Int,
        val requestedModule: EditMedRequestedModule
    )

    companion object {
        /**
         * openNewEditMed passes this value as the fourth route argument when a flow starts from a
         * sheet row.
         */
        const val TARGET_BOTTOM_DIALOG_LINK = "BOTTOM_DIALOG"
        const val TARGET_DEEP_LINK = "DEEP_LINK"

        /**
         * Each tag is passed both to newInstance and to show, so the sheet holds the tag and the
         * fragment manager registers the sheet under the same tag.
         */
        const val TAG_ACTION_EDIT_MED_BOTTOM_SHEET = "TAG_ACTION_EDIT_MED_BOTTOM_SHEET"
        const val TAG_ACTION_RESUME_MED_BOTTOM_SHEET = "TAG_ACTION_RESUME_MED_BOTTOM_SHEET"
        const val TAG_RESUME_MAYZENT_BOTTOM_SHEET = "TAG_RESUME_MAYZENT_BOTTOM_SHEET"

        /**
         * Fixed two-row list for the Mayzent resume sheet: row 0 is restart titration and row 1 is
         * resume treatment. It does not depend on the policy.
         */
        @JvmField
        val mayzentResumeBottomSheetItems = arrayListOf(
            DataOption(
                R.string.edit_med_bottom_sheet_restart_titration,
                EditMedRequestedModule.RESTART_TITRATION
            ),
            DataOption(
                R.string.edit_med_bottom_sheet_continue_current_treatment,
                EditMedRequestedModule.RESUME_TREATMENT
            )
        )

        /**
         * Read from the ZallaviaResources singleton on every access rather than cached.
         */
        private val eventsRecorder: EventsRecorder
            get() = ZallaviaResources.getInstance().eventsRecorder

        /**
         * Maps a module to the action label sent with the route. For example,
         * EDIT_STRENGTH_DOSAGE_FORM gives "strength & dosage", and any module not listed gives an
         * empty string.
         */
        @JvmStatic
        fun getEventActionByModule(module: EditMedRequestedModule): String {
            return when (module) {
                EditMedRequestedModule.EDIT_LEGACY -> "legacy"
                EditMedRequestedModule.EDIT_SCHEDULE -> "schedule"
                EditMedRequestedModule.EDIT_REMINDER -> "reminder times"
                EditMedRequestedModule.EDIT_LEGACY_SCHEDULE -> "legacy schedule"
                EditMedRequestedModule.EDIT_DOSAGE -> "dosage"
                EditMedRequestedModule.EDIT_STRENGTH_DOSAGE_FORM -> "strength & dosage"
                EditMedRequestedModule.EDIT_REFILL -> "refill reminder"
                EditMedRequestedModule.START_TREATMENT -> "start treatment"
                EditMedRequestedModule.RESTART_TITRATION -> "restart titration"
                EditMedRequestedModule.RESUME_TREATMENT -> "resume titration"
                EditMedRequestedModule.RESUME -> "resume"
                EditMedRequestedModule.EDIT_STOCK -> "edit stock"
                EditMedRequestedModule.EDIT_FORM -> "edit form"
                EditMedRequestedModule.EDIT_INJ_SITE -> "edit_inj_site"
                else -> ""
            }
        }

        @JvmStatic
        fun openEditBottomSheet(
            activity: AppCompatActivity,
            editMedDataOptions: List<DataOption>,
            group: ScheduleGroup,
            flowSource: AddMedFlowSource
        ) {
            // The same title string is used for the sheet header and for the ContentTitle
            // attribute.
            val editBottomSheetTitle = activity.getString(R.string.edit_med_bottom_sheet_title)
            val editBottomSheet = ActionBottomSheetFragment.newInstance(editBottomSheetTitle,
                createTextList(activity, editMedDataOptions),
                TAG_ACTION_EDIT_MED_BOTTOM_SHEET)
            editBottomSheet.show(
                activity.supportFragmentManager,
                TAG_ACTION_EDIT_MED_BOTTOM_SHEET
            )
            // Runs after show, so the title attribute is set before the flow start event is
            // posted.
            eventsRecorder.setAttributes(
                EventScope.TemplateFlow,
                Pair(EventParams.ContentTitle, editBottomSheetTitle)
            )
            sendShownBottomSheetEvent(activity, group, flowSource)
        }

        @JvmStatic
        fun openResumeBottomSheet(
            activity: AppCompatActivity,
            editMedDataOptions: List<DataOption>,
            group: ScheduleGroup,
            flowSource: AddMedFlowSource
        ) {
            // Uses the same title resource as openEditBottomSheetToResumeMayzent.
            val resumeBottomSheetTitle = activity.getString(R.string.resume_mayzent_bottom_sheet_title)
            val resumeBottomSheet = ActionBottomSheetFragment.newInstance(
                resumeBottomSheetTitle,
                createTextList(activity, editMedDataOptions),
                TAG_ACTION_RESUME_MED_BOTTOM_SHEET
            )
            resumeBottomSheet.show(
                activity.supportFragmentManager,
                TAG_ACTION_RESUME_MED_BOTTOM_SHEET
            )
            eventsRecorder.setAttributes(
                EventScope.TemplateFlow,
                Pair(EventParams.ContentTitle, resumeBottomSheetTitle)
            )
            sendShownBottomSheetEvent(activity, group, flowSource)
        }

        @JvmStatic
        fun openEditBottomSheetToResumeMayzent(
            activity: Activity,
            group: ScheduleGroup,
            flowSource: AddMedFlowSource
        ) {
            // Row labels come from mayzentResumeBottomSheetItems instead of a policy lookup,
            // resolved in order just as createTextList does.
            val mayzentResumeBottomSheetTitle =
                activity.getString(R.string.resume_mayzent_bottom_sheet_title)
            val mayzentBottomSheet =
                ActionBottomSheetFragment.newInstance(mayzentResumeBottomSheetTitle,
                    mayzentResumeBottomSheetItems.map { activity.getString(it.textRes) },
                    TAG_RESUME_MAYZENT_BOTTOM_SHEET
                )

            // The cast throws ClassCastException if the activity is not an AppCompatActivity.
            // After it succeeds, the activity is smart-cast, which lets the call below pass it as
            // an AppCompatActivity.
            mayzentBottomSheet.show(
                (activity as AppCompatActivity).supportFragmentManager,
                TAG_RESUME_MAYZENT_BOTTOM_SHEET
            )
            // Adds a Key attribute so this sheet's flow can be told apart from the generic resume
            // sheet, which sets only the title.
            eventsRecorder.setAttributes(
                EventScope.TemplateFlow,
                Pair(EventParams.ContentTitle, mayzentResumeBottomSheetTitle),
                Pair(EventParams.Key, "mayzent_resume_bottom_sheet")
            )
            sendShownBottomSheetEvent(activity, group, flowSource)
        }

        @JvmStatic
        private fun sendShownBottomSheetEvent(activity: AppCompatActivity, group: ScheduleGroup, flowSource: AddMedFlowSource) {
            EventsHelper.sendEvent(
                "Partner Custom Edit Med Bottom Dialog Shown",
                (activity as ScreenNameCallback).screenName.readableScreenName,
                "shown",
                group.tag,
                null
            )
            // Each call creates a fresh random FlowId, so every sheet opening counts as a separate
            // flow. The screen number and counter are reset to 0, and the start time is stored
            // both from the device clock and from TrueTime, which can be null.
            eventsRecorder.setAttributes(
                EventScope.TemplateFlow,
                Pair(EventParams.FlowId, UUID.randomUUID().toString()),
                Pair(EventParams.FlowSource, flowSource.eventAttr),
                Pair(EventParams.FlowStartTimestamp, System.currentTimeMillis()),
                Pair(EventParams.FlowStartTimestampTrue, TrueTime.timeOrNull()),
                Pair(EventParams.FlowScreenNumber, 0),
                Pair(EventParams.FlowScreenCounter, 0),
                Pair(EventParams.ScheduledGroupUuid, group.uuid)
            )
            // Posted last, so all the flow attributes above are already set when the event goes
            // out.
            eventsRecorder.postEvent(UserEvent.FLOW_START)
        }


        @JvmStatic
        fun createTextList(context: Context, editMedDataOptions: List<DataOption>): ArrayList<String> {
            val bottomSheetRows = arrayListOf<String>()
            editMedDataOptions.forEach {
                bottomSheetRows.add(context.getString(it.textRes))
            }
            return bottomSheetRows
        }

        @JvmStatic
        fun handleEditMedClick(index: Int, group: ScheduleGroup, route: Route, activity: Activity) {
            val editMedDataOptions = getEditMedDataOptions(group)
            if (editMedDataOptions.isNotEmpty()) {
                val option = editMedDataOptions[index]
                // Stores the module's string form, for example EDIT_DOSAGE, as the flow initiation
                // method before navigating.
                eventsRecorder.setAttributes(
                    EventScope.TemplateFlow,
                    Pair(EventParams.FlowInitiationMethod, "${option.requestedModule}")
                )
                openNewEditMed(editMedDataOptions[index], group, route, activity)
            }
        }

        @JvmStatic
        fun handleResumeMedClick(index: Int, group: ScheduleGroup, route: Route, activity: Activity) {
            val resumeMedDataOptions = getResumeMedDataOptions(group)
            if (resumeMedDataOptions.isNotEmpty()) {
                val option = resumeMedDataOptions[index]
                eventsRecorder.setAttributes(
                    EventScope.TemplateFlow,
                    Pair(EventParams.FlowInitiationMethod, "${option.requestedModule}")
                )
                openNewEditMed(resumeMedDataOptions[index], group, route, activity)
            }
        }

        @JvmStatic
        fun openNewEditMed(
            dataOption: DataOption,
            group: ScheduleGroup,
            route: Route,
            activity: Activity
        ) {
            RouteNavigator.startRoute(route).forward(
                activity,
                listOf(
                    group,
                    dataOption.requestedModule.name,
                    getEventActionByModule(dataOption.requestedModule),
                    TARGET_BOTTOM_DIALOG_LINK
                )
            )
        }

        @JvmStatic
        fun getEditMedDataOptions(group: ScheduleGroup): List<DataOption> =
            MesPolicyManager.getEditOptions(group).mapNotNull { convertEditMedOptionToDataOption(it) }

        @JvmStatic
        fun getResumeMedDataOptions(group: ScheduleGroup): List<DataOption> =
            MesPolicyManager.getResumeOptions(group).mapNotNull { convertEditMedOptionToDataOption(it) }


        @JvmStatic
        fun convertEditMedOptionToDataOption(editMedOption: MesEditMedOption): DataOption? {
            return when (editMedOption) {
                MesEditMedOption.schedule -> DataOption(
                    R.string.edit_med_bottom_sheet_schedule,
                    EditMedRequestedModule.EDIT_SCHEDULE
                )
                MesEditMedOption.reminderTime -> DataOption(
                    R.string.edit_med_bottom_sheet_reminder_times,
                    EditMedRequestedModule.EDIT_REMINDER
                )
                MesEditMedOption.dosage -> DataOption(
                    R.string.edit_med_bottom_sheet_dosage,
                    EditMedRequestedModule.EDIT_DOSAGE
                )
                MesEditMedOption.strengthAndDosage -> DataOption(
                    R.string.edit_med_bottom_sheet_dosage_and_strength,
                    EditMedRequestedModule.EDIT_STRENGTH_DOSAGE_FORM
                )
                MesEditMedOption.refillReminder -> DataOption(
                    R.string.edit_med_bottom_sheet_refill_reminder,
                    EditMedRequestedModule.EDIT_REFILL
                )
                MesEditMedOption.scheduleAndDosing -> DataOption(
                    R.string.schedule_and_dosing,
                    EditMedRequestedModule.EDIT_SCHEDULE
                )
                MesEditMedOption.restartTitration -> DataOption(
                    R.string.edit_med_bottom_sheet_restart_titration,
                    EditMedRequestedModule.RESTART_TITRATION
                )
                MesEditMedOption.updateStock -> DataOption(
                    R.string.edit_med_bottom_sheet_update_stock,
                    EditMedRequestedModule.EDIT_STOCK
                )
                MesEditMedOption.scheduleTreatment -> DataOption(
                    R.string.edit_med_bottom_sheet_treqtment_schedule,
                    EditMedRequestedModule.EDIT_SCHEDULE
                )
                MesEditMedOption.medForm -> DataOption(
                    R.string.edit_med_bottom_sheet_med_form,
                    EditMedRequestedModule.EDIT_FORM
                )
                MesEditMedOption.medDose -> DataOption(
                    R.string.edit_med_bottom_sheet_med_dose,
                    EditMedRequestedModule.EDIT_DOSAGE
                )
                MesEditMedOption.resume -> DataOption(
                    R.string.resume_button_text,
                    EditMedRequestedModule.RESUME
                )
                MesEditMedOption.accessReminder -> DataOption(
                    R.string.access_reminder,
                    EditMedRequestedModule.EDIT_REFILL
                )
                MesEditMedOption.injectionSiteTracker -> DataOption(
                    R.string.injection_site_tracker,
                    EditMedRequestedModule.EDIT_INJ_SITE
                )
                else -> null
            }
        }
    }
}
