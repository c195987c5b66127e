/*
 * Gathers per-policy choices for the UI: which dialog and card text variants to show, and how to
 * word the pills-left refill text for a schedule group. Each choice is a Strategy that maps a
 * ProjectPolicy, possibly null, to a value. BaseStrategy adds an entry point that takes a policy
 * code and resolves it through ProjectPolicyFactory first. The refill helpers decide by testing
 * the schedule group's tag against fixed lists of policies, and they clamp negative pill counts to
 * zero before formatting. The companion also holds a shared LiveData for the project code and a
 * processor for room settings update events.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zallavia.android.base.dialogs.RoomBottomSheetMessageDialog
import com.zallavia.android.base.enums.DosageUnit
import com.zallavia.android.base.feed.cards.PendingTreatmentCard
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.StringHelper.prettifyNumber
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.multiplatform.policy.project.ProjectPolicy
import com.zallavia.multiplatform.policy.project.ProjectPolicyFactory
import io.reactivex.processors.PublishProcessor
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max

class Project {
    /**
     * Members live in the companion, so the LiveData and processor are single instances shared by
     * every observer.
     */
    companion object {
        @JvmField
        val projectCodeLiveData = MutableLiveData<String?>()

        @JvmField
        val roomSettingsUpdateEvent = PublishProcessor.create<Any>()

        /**
         * Each access builds a new strategy object. Four policies get the red no-internet
         * parameters, and every other policy, including null, gets the plain ones.
         */
        val STRATEGY_DIALOG_ROOM_NO_INTERNET: BaseStrategy<RoomBottomSheetMessageDialog.Parameters>
            get() = object : BaseStrategy<RoomBottomSheetMessageDialog.Parameters>() {
                override fun applyFor(project: ProjectPolicy?): RoomBottomSheetMessageDialog.Parameters {
                    project?.roomProperties
                    return when (project) {
                        is ProjectPolicy.Kesimpta,
                        is ProjectPolicy.Mayzent,
                        is ProjectPolicy.Briviact,
                        is ProjectPolicy.Vimpat ->
                            RoomBottomSheetMessageDialog.Parameters.NO_INTERNET_RED
                        else -> RoomBottomSheetMessageDialog.Parameters.NO_INTERNET
                    }
                }
            }

        /**
         * Same split as the no-internet strategy, over the same four policies, for the
         * something-went-wrong dialog.
         */
        val STRATEGY_DIALOG_ROOM_SOMETHING_WRONG: BaseStrategy<RoomBottomSheetMessageDialog.Parameters>
            get() = object : BaseStrategy<RoomBottomSheetMessageDialog.Parameters>() {
                override fun applyFor(project: ProjectPolicy?): RoomBottomSheetMessageDialog.Parameters {
                    return when (project) {
                        is ProjectPolicy.Kesimpta,
                        is ProjectPolicy.Mayzent,
                        is ProjectPolicy.Briviact,
                        is ProjectPolicy.Vimpat ->
                            RoomBottomSheetMessageDialog.Parameters.SOMETHING_WRONG_RED
                        else -> RoomBottomSheetMessageDialog.Parameters.SOMETHING_WRONG
                    }
                }
            }

        /**
         * Only one policy receives its own text resources; null and every other policy fall back
         * to DEFAULT. Unlike the dialog strategies, this implements Strategy directly, so it has
         * no code-string overload.
         */
        val STRATEGY_CARD_FEED_PENDING_TREATMENT: Strategy<PendingTreatmentCard.TextResources>
            get() = object : Strategy<PendingTreatmentCard.TextResources> {
                override fun applyFor(project: ProjectPolicy?): PendingTreatmentCard.TextResources {
                    return if (project is ProjectPolicy.Mayzent) {
                        PendingTreatmentCard.TextResources.MAYZENT
                    } else {
                        PendingTreatmentCard.TextResources.DEFAULT
                    }
                }
            }

        /**
         * To populate refill text with the dosage unit
         */
        private fun generateRefillTextWithDosageUnits(scheduleGroup: ScheduleGroup, context: Context, currentPills: Float): String? {
            // The dosage unit label is lowercased with the device locale before it is inserted
            // after the count.
            val unit = DosageUnit.getText(context, scheduleGroup.dosageUnit)
            return context.getString(R.string.refill_pills_left_by_dosage, prettifyNumber(currentPills), unit.lowercase(Locale.getDefault()))
        }

        /**
         * To populate refill text on Take Dialog
         */
        fun getRefillTextTakeDialog(scheduleGroup: ScheduleGroup?, context: Context): String? {
            if (scheduleGroup == null) {
                return null
            }
            // A tag matching any of these four policies switches the text to the dosage-unit
            // format.
            val withDosageUnit = listOf<ProjectPolicy>(
                ProjectPolicy.Tecfidera,
                ProjectPolicy.Dupixent,
                ProjectPolicy.Briviact,
                ProjectPolicy.Vimpat,
            )
            val samScheduleGroupTag = scheduleGroup.tag;
            var isWithDosageUnit = false
            // check ProjectPolicys if showing dosage units is enabled
            projectsLoop@ for (projectPolicy in withDosageUnit) {
                if (projectPolicy.hasScheduleGroupTag(samScheduleGroupTag)) {
                    isWithDosageUnit = true
                    break@projectsLoop
                }
            }
            val refillText: String
            // Negative counts are shown as 0.
            val currentPills: Float = scheduleGroup.currentPills.coerceAtLeast(0.0f)
            if (isWithDosageUnit) {
                refillText = generateRefillTextWithDosageUnits(scheduleGroup, context, currentPills)!!
            } else {
                // The plural form is picked from the count rounded up, while the shown number
                // keeps its fraction: 1.5 pills selects the plural for 2 and displays
                // prettifyNumber(1.5).
                val pillsProjected = ceil(currentPills).toInt()
                val countText = prettifyNumber(currentPills)
                refillText = countText + " " + context.resources.getQuantityString(R.plurals.message_pills_left, pillsProjected)
            }
            return refillText
        }

        /**
         * To populate refill text on Card Feed
         */
        fun getRefillTextFeedCard(scheduleGroup: ScheduleGroup?, context: Context): String? {
            if (scheduleGroup == null) {
                return null
            } else {
                // Feed cards show refill text only for the PILLS refill type; other types get
                // null.
                if (scheduleGroup.refillType !=  ScheduleGroup.RX_TYPE.PILLS) {
                    return null
                }
            }
            // Two tiers: a tag match here uses the same format as the take dialog, while a match
            // in the second list uses a different string that also carries the unit.
            val withDosageUnit = arrayOf<ProjectPolicy>(
                ProjectPolicy.Tecfidera,
            )
            val withDosageUnitFromScheduleGroup = arrayOf<ProjectPolicy>(
                ProjectPolicy.Briviact,
                ProjectPolicy.Vimpat,
            )
            var isWithDosageUnit = false
            var isWithDosageUnitFromScheduleGroup = false
            val samScheduleGroupTag = scheduleGroup.tag;
            val currentPills = max(scheduleGroup.currentPills, 0.0f)


// check ProjectPolicys if showing dosage units is enabled
            projectsLoop@ for (projectPolicy in withDosageUnit.indices) {
                if (withDosageUnit[projectPolicy].hasScheduleGroupTag(samScheduleGroupTag)) {
                    isWithDosageUnit = true
                    break@projectsLoop
                }
            }
            // The second list is checked only when the first found no match, so the first list
            // takes precedence.
            if (!isWithDosageUnit) {
                projectsLoop@ for (projectPolicy in withDosageUnitFromScheduleGroup.indices) {
                    if (withDosageUnitFromScheduleGroup[projectPolicy].hasScheduleGroupTag(samScheduleGroupTag)) {
                        isWithDosageUnitFromScheduleGroup = true
                        break@projectsLoop
                    }
                }
            }
            var refillText: String
            if (isWithDosageUnit) {
                refillText = generateRefillTextWithDosageUnits(scheduleGroup, context, currentPills)!!
            } else {
                refillText = if (isWithDosageUnitFromScheduleGroup) {
                    val unit = DosageUnit.getText(context, scheduleGroup.dosageUnit)
                    context.getString(R.string.refill_you_have_pills_left_by_dosage, prettifyNumber(currentPills), unit.lowercase(Locale.getDefault()))
                } else {
                    // Without any tag match, the text has the count but no dosage unit.
                    context.getString(R.string.medinfo_refill_pills_left, prettifyNumber(currentPills))
                }
            }
            return refillText
        }
    }

    /**
     * Maps a policy, or null when none is known, to the value a UI element should use.
     */
    interface Strategy<T> {
        fun applyFor(project: ProjectPolicy?): T
    }

    /**
     * Resolves a policy code to a ProjectPolicy and delegates to the policy-based applyFor, so
     * subclasses only implement that one.
     */
    abstract class BaseStrategy<T> : Strategy<T> {
        fun applyFor(project: String?): T {
            return applyFor(ProjectPolicyFactory().getByCode(project))
        }
    }
}
