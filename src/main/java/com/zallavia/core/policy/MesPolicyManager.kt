/*
 * Answers per-medicine display and behaviour questions for a schedule group by looking up a
 * medicine policy and reading one setting from it. Each public method fetches the policy through
 * getMedicinePolicy, using the group's tag and its medicine's ext id, and returns a default when
 * no policy is found. The defaults differ from method to method: some return null, some false,
 * some true, and the list getters return an empty list. A caller therefore has to treat null as
 * "no policy applies" wherever the return type is nullable. Most getters also log the value they
 * read.
 */
package com.zallavia.core.policy

import com.zallavia.common.Mlog
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.multiplatform.policy.medicine.MesMedicinePolicyFactory
import com.zallavia.multiplatform.policy.model.MesDosageRule
import com.zallavia.multiplatform.policy.model.MesEditMedOption
import com.zallavia.multiplatform.policy.model.MesMedInfoHiddenCellOption
import com.zallavia.multiplatform.policy.model.MesMedInfoTitle
import com.zallavia.multiplatform.policy.model.MesMedicinePolicy

object MesPolicyManager {
    private val TAG = MesPolicyManager::class.java.simpleName

    /**
     * Returns null when the factory has no policy for this tag and ext id pair, and every public
     * method below depends on that null to choose its default.
     */
    private fun getMedicinePolicy(group: ScheduleGroup): MesMedicinePolicy? {
        val policy = MesMedicinePolicyFactory.get(group.tag, group.medicine.extId)

        return policy
    }

    /**
     * Returns null when no policy is found, so callers can tell "no policy" apart from a policy
     * whose dosage rule is not shown.
     */
    fun isDoseOptionShown(group: ScheduleGroup): Boolean? {
        val policy = getMedicinePolicy(group) ?: return null

        Mlog.i(TAG, "dosage rule: ${policy.dosage}")
        return policy.dosage == MesDosageRule.shown

    }

    fun isExtIdValidForMedInteraction(group: ScheduleGroup): Boolean {

        val extId = group.medicine.extId

        // ext ids from these sources are always valid for MedInteraction,
        // any other ext id depends on the medicine policy
        if (extId.isNullOrEmpty()) {
            // A null or empty ext id is rejected before any substring check or policy lookup is
            // done.
            return false
        } else if (extId.contains("elsevier") || extId.contains("us:takeda")) {
            return true
        } else {
            val policy = getMedicinePolicy(group)

            // For any other ext id, the policy flag decides, and a missing policy counts as not
            // valid.
            return policy?.showInteractionsForCustomExtId ?: false
        }
    }

    fun isShowAddDose(group: ScheduleGroup): Boolean? {
        val policy = getMedicinePolicy(group) ?: return null

        Mlog.i(TAG, "show add dose: ${policy.showAddDose}")
        return policy.showAddDose
    }

    fun showStrengthOnMedList(group: ScheduleGroup): Boolean? {
        val policy = getMedicinePolicy(group)

        // With a policy whose medInfoScreen is null, the comparison is null != dosageHidden, so
        // the result is true; only a missing policy gives null.
        return policy?.let { it.medInfoScreen?.title != MesMedInfoTitle.dosageHidden }
    }

    fun isShowRefill(group: ScheduleGroup): Boolean {
        // A missing policy defaults to showing the refill, unlike most getters here, which default
        // to false or null.
        val policy = getMedicinePolicy(group) ?: return true

        Mlog.i(TAG, "show refill: ${policy.showRefill}")
        return policy.showRefill
    }

    fun isLockDoseQuantity(group: ScheduleGroup): Boolean {
        val policy = getMedicinePolicy(group) ?: return false

        Mlog.i(TAG, "lock dose quantity: ${policy.lockDoseQuantity}")
        return policy.lockDoseQuantity
    }

    fun isResetTagsOnTermination(group: ScheduleGroup): Boolean? {
        // The return type is nullable, but a missing policy gives true here rather than null.
        val policy = getMedicinePolicy(group) ?: return true

        Mlog.i(TAG, "reset tags on termination: ${policy.resetTagsOnTermination}")
        return policy.resetTagsOnTermination
    }

    fun isDosageHidden(group: ScheduleGroup): Boolean? {
        val policy = getMedicinePolicy(group)

        // Returns null when either the policy or its medInfoScreen is missing, so for a policy
        // without a medInfoScreen this gives null while showStrengthOnMedList gives true.
        return policy?.medInfoScreen?.let {
            Mlog.i(TAG, "show dosage: ${it.title}")
            it.title == MesMedInfoTitle.dosageHidden
        }
    }

    fun isConditionHidden(group: ScheduleGroup): Boolean? {
        val policy = getMedicinePolicy(group)

        // The result is null if the policy, its medInfoScreen or its hiddenCellOptions is missing;
        // it is false only when the option list exists without the condition entry.
        return policy?.medInfoScreen?.let {
            it.hiddenCellOptions?.let {
                Mlog.i(TAG, "is condition hidden: ${it.contains(MesMedInfoHiddenCellOption.condition)}")
                it.contains(MesMedInfoHiddenCellOption.condition)
            }
        }
    }

    fun getCustomConsumptionFormat(group: ScheduleGroup): String? {
        val policy = getMedicinePolicy(group) ?: return null

        Mlog.i(TAG, "custom consumption format: ${policy.consumptionFormat}")
        return policy.consumptionFormat
    }

    fun isHideDeleteOnTakeDialog(group: ScheduleGroup): Boolean? {
        val policy = getMedicinePolicy(group) ?: return null

        Mlog.i(TAG, "hide delete on take dialog: ${policy.hideDeleteOnTakeDialog}")
        return policy.hideDeleteOnTakeDialog
    }

    fun isRescheduleOnlyTime(group: ScheduleGroup): Boolean? {
        val policy = getMedicinePolicy(group) ?: return null

        Mlog.i(TAG, "reschedule only time: ${policy.rescheduleOnlyTime}")
        return policy.rescheduleOnlyTime
    }

    fun getEditOptions(group: ScheduleGroup): List<MesEditMedOption> {
        // A missing policy and a policy without edit options both give an empty list, so callers
        // cannot tell the two apart.
        val editOptions = getMedicinePolicy(group)?.editOptions

        return editOptions ?: emptyList()
    }

    fun getResumeOptions(group: ScheduleGroup): List<MesEditMedOption> {
        val resumeOptions = getMedicinePolicy(group)?.resumeOptions

        return resumeOptions ?: emptyList()
    }

    fun allowDirectUpdateStockEdit(group: ScheduleGroup): Boolean {
        val policy = getMedicinePolicy(group) ?: return false

        Mlog.i(TAG, "allowDirectUpdateStockEdit: ${policy.allowDirectUpdateStockEdit}")
        return policy.allowDirectUpdateStockEdit
    }

    fun hideRefillSectionIfNoReminder(group: ScheduleGroup): Boolean {
        val policy = getMedicinePolicy(group) ?: return false

        Mlog.i(TAG, "hideRefillSectionIfNoReminder: ${policy.hideRefillSectionIfNoReminder}")
        return policy.hideRefillSectionIfNoReminder
    }

    fun useKotlinScheduler(group: ScheduleGroup): Boolean {
        val policy = getMedicinePolicy(group) ?: return false

        Mlog.i(TAG, "useKotlinScheduler: ${policy.useKotlinScheduler}")
        return policy.useKotlinScheduler
    }

}
