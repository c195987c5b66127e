/*
 * Extends the every-X-days scheduler with a titration step for groups matched by
 * customScheduleType. preProcessGroup fixes the interval at 14 days, and generateItems lets the
 * parent build the series before adjusting it. While titration applies, the first item, if it is
 * before any stored maintenance start, becomes the initial dose and the second item's date is saved
 * in group metadata as the maintenance start.
 * Once that date is stored and has passed, shouldStartFromTitration returns false and later runs
 * leave items unchanged. The group is changed in place and returned in the result, so callers must
 * persist it to keep the stored maintenance start.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.TimeHelper

class DupixentStrategyStrategyLogic(clientInterop: ClientInterop) : EveryXDaysStrategyLogic(clientInterop) {
    private val dateFactory = clientInterop.dateFactory
    private val logger = clientInterop.mesLogger

    /**
     * Compared case-insensitively, because both sides are lowercased at the check below.
     */
    private val NASAL_POLYPOSIS_CONDITION_KEY = "CHRONIC_RHINOSINUSITIS_WITH_NASAL_POLYPOSIS"

    companion object {
        const val KEY_START_PHASE = "start_phase"
        const val KEY_DOSE_TYPE = "dose_type"
        const val START_PHASE_TITRATION = "titration"
        const val DOSE_TYPE_INITIAL = "initial"
        const val KEY_MAINTENANCE_START_DATE = "maintenance_start_date"
    }

    override fun isCorrectStrategy(group: MesGroup): Boolean =
        group.customScheduleType.equals("dupixent", ignoreCase = true)

    override fun generateItems(
        group: MesGroup,
        from: KotlinDate,
        to: KotlinDate,
        endDate: KotlinDate?,
        mode: MesItemGenMode,
        now: Long
    ): StrategyResult {
        // With everyXDays 14, to becomes from plus 15 days, wide enough for two occurrences 14
        // days apart, so a second item exists to mark the maintenance start; this branch needs
        // everyXDays to be non-null.
        var effectiveTo = to
        if (from.epochSeconds >= to.epochSeconds) {
            logger?.debug("from > to, changing to to be 15 days after from to create at least 2 items (so we know when is the maintenance start date")
            effectiveTo = from.add(group.everyXDays!! + 1L)
        }
        val strategyResult = super.generateItems(group, from, effectiveTo, endDate, mode, now)
        val storedMaintenanceStart = group.metadata?.get(KEY_MAINTENANCE_START_DATE) as? Long
        val firstItemDate = strategyResult.items?.getOrNull(0)?.originalDate as? Long
        if (shouldStartFromTitration(group, now) && (storedMaintenanceStart == null || (firstItemDate != null && firstItemDate < storedMaintenanceStart))) {
            logger?.debug("user hasn't started taking Dupixent")
            // The first item gets dosage 2.0 unless the condition matches, and its metadata is
            // replaced outright by the single dose-type entry.
            strategyResult.items?.getOrNull(0)?.apply {
                // In case of nasal polyposis, the initial dose is not updated to 2
                if (group.condition?.lowercase() != NASAL_POLYPOSIS_CONDITION_KEY.lowercase()) {
                    logger?.debug("updating initial dose to 2")
                    dosageValue = 2.0
                }
                metadata = mapOf(KEY_DOSE_TYPE to DOSE_TYPE_INITIAL)
            }
            // The second item is the first maintenance dose; storing its originalDate makes later
            // shouldStartFromTitration calls return false once that time is past.
            strategyResult.items?.getOrNull(1)?.let { firstMaintenanceItem ->
                val mutableMetadata = group.metadata?.toMutableMap()
                // when we add the metadata, we know when you started the maintenance, without the need  to add more logic
                mutableMetadata?.put(KEY_MAINTENANCE_START_DATE, firstMaintenanceItem.originalDate)
                logger?.debug("added maintenance start date to group metadata")
                group.metadata = mutableMetadata
            }
        }
        // Runs for every group without a stored maintenance start; if group metadata is null
        // nothing is stored, and a null startDate throws here.
        if (group.metadata?.get(KEY_MAINTENANCE_START_DATE) == null) {
            val mutableMetadata = group.metadata?.toMutableMap()
            // in case the dose was not titrated, the start date of the maintenance will be the start date of this group
            mutableMetadata?.put(KEY_MAINTENANCE_START_DATE, group.startDate!!)
            logger?.debug("added maintenance start date to group metadata")
            group.metadata = mutableMetadata
        }

        strategyResult.group = group
        return strategyResult
    }

    private fun shouldStartFromTitration(group: MesGroup, now: Long): Boolean {
        // With no start-phase string the group is treated as already in maintenance.
        val startPhaseMetadata = group.metadata?.get(KEY_START_PHASE) as? String ?: return false
        val maintenanceStartDate = group.metadata?.get(KEY_MAINTENANCE_START_DATE) as? Long
        // Titration applies only when the phase is "titration" and no maintenance start is stored
        // or it is still later than now (epoch seconds).
        return (group.metadata?.get(KEY_START_PHASE) as? String) == START_PHASE_TITRATION && (maintenanceStartDate == null || maintenanceStartDate > now)
    }

    override fun getEditFromDate(
        previousGroupWithItems: MesGroup?,
        now: KotlinDate,
        newGroup: MesGroup
    ): KotlinDate {
        // Edits regenerate from the start of today rather than from the exact current time used by
        // the parent.
        return now.startOfDay
    }

    override fun preProcessGroup(newGroup: MesGroup) {
        // Overrides any interval supplied with the group, so every schedule of this type repeats
        // every 14 days.
        newGroup.everyXDays = 14
    }

    override fun calculateUntilDate(
        now: KotlinDate,
        newGroup: MesGroup,
        continuous: Boolean,
        dateFactory: KotlinDateFactory,
        timeHelper: TimeHelper
    ): KotlinDate {
        // For a titration group starting in the future, the window runs 32 days past its start
        // date, for example a start in 10 days gives an end 42 days from now; otherwise it ends 32
        // days from now.
        if (shouldStartFromTitration(newGroup, now.epochSeconds) && newGroup.startDate != null && newGroup.startDate!! > now.epochSeconds) {
            return dateFactory.from(newGroup.startDate!!, newGroup.timeZone).add(32L).startOfDay
        }
        return now.add(32L).startOfDay
    }

    /**
     * Returns null when the stored value is absent or not a Long.
     */
    private fun extractMaintenanceStartDate(group: MesGroup, timezone: String): KotlinDate? =
        (group.metadata?.get(KEY_MAINTENANCE_START_DATE) as? Long)?.let {
            dateFactory.from(group.metadata!![KEY_MAINTENANCE_START_DATE] as Long , timezone)
        }
}
