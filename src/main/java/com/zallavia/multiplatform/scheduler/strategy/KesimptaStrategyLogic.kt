/*
 * Schedules a two-phase regimen for groups whose custom schedule type is kesimpta: an optional
 * weekly loading phase, then monthly maintenance doses. generateItems reads the start_phase and
 * maintenance_start_date metadata to decide whether loading doses are still due. If they are,
 * createItemsForInitialPhase produces them and computes where maintenance begins, and that date is
 * written back into the group's metadata before monthly doses are generated from it. The stored
 * maintenance date is state shared between runs: once it is set and not after now, later runs skip
 * loading.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.MesItemImpl
import com.zallavia.multiplatform.scheduler.MesLogger
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.SuspendGroupHandler
import com.zallavia.multiplatform.scheduler.TimeHelper

class KesimptaStrategyLogic(private val clientInterop : ClientInterop) : Strategy {

    /**
     * These are metadata keys and values read from and written to MesGroup.metadata, and
     * start_phase decides whether loading doses run.
     */
    companion object {
        const val CUSTOM_SCHEDULE_TYPE = "kesimpta"
        const val INITIAL_PHASE_LOADING = "loading"
        const val KEY_MAINTENANCE_START_DATE = "maintenance_start_date"
        const val KEY_START_PHASE = "start_phase"
        const val KEY_INITIAL_DOSE_NUM = "initial_dose_num"
        const val KEY_LOADING_DOSE_NUM = "loading_dose_number"
    }

    /**
     * Ignores the generated items and schedulingStart. Merging always starts at the beginning of
     * now's day in the given timezone.
     */
    override fun getMergeFromTime(
        generated: List<MesItem>,
        now: Long,
        schedulingStart: Long?,
        timeZone: String
    ): Long =
        dateFactory.from(now, timeZone).startOfDay.epochSeconds

    override fun calculateAddFromDate(
        now: KotlinDate,
        newGroup: MesGroup
    ): KotlinDate =
        now.startOfDay

    override fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup) {
        SuspendGroupHandler.handleSuspendedGroup(previousGroupWithItems, now, newGroup)
    }

    override fun calculateUntilDate(
        now: KotlinDate,
        newGroup: MesGroup,
        continuous: Boolean,
        dateFactory: KotlinDateFactory,
        timeHelper: TimeHelper
    ): KotlinDate {

        val startPhase = newGroup.metadata?.get(KEY_START_PHASE) as? String
        val maintenanceStartDate = extractMaintenanceStartDate(newGroup, now.timeZone)

        // The horizon is 32 units of add from now when maintenance is known, either by phase or by
        // a stored date, and 40 otherwise. Both are cut to start of day.
        return if (startPhase == "maintenance" || maintenanceStartDate != null) {
            now.add(32)
                .startOfDay

        } else {
            now.add(40)
                .startOfDay
        }
    }

    private val dateFactory = clientInterop.dateFactory
    private val logger: MesLogger? = clientInterop.mesLogger
    private val timeHelper = TimeHelper(dateFactory)

    override fun generateItems(
        group: MesGroup,
        from: KotlinDate,
        to: KotlinDate,
        endDate: KotlinDate?,
        mode: MesItemGenMode,
        now: Long
    ): StrategyResult {

        // if group is not active, do not generate anything:
        if (group.status !== MesGroupStatus.ACTIVE) {
            // A group that is not active gives a success with no items, not a failure.
            return StrategyResult(SchedulerResultType.SUCCESS,
                    "group is not active", emptyList(), group)
        }

        // A missing or non-String start_phase fails the whole run before any metadata is touched.
        val initialPhase: String = group.metadata?.get(KEY_START_PHASE) as? String
                ?: return StrategyResult(SchedulerResultType.FAILED,
                "initial phase is missing", emptyList(), group)

        var maintenanceStartDate = extractMaintenanceStartDate(group, from.timeZone)

        val allConsumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)

        val generated = mutableListOf<MesItem>()

        // The loading phase starts on the group's relevant start date, in from's timezone.
        var date: KotlinDate = timeHelper.getGroupRelevantStartDate(group).let { dateFactory.from(it, from.timeZone) }

        // Loading runs only when start_phase is loading and either no maintenance date is stored
        // or the stored one is still after now.
        if (shouldCreateItemsForInitialPhase(initialPhase, maintenanceStartDate, now)) {
            try {
                val (items, newMaintenanceStartDate) = createItemsForInitialPhase(group,
                        allConsumptionHours, date, from, mode, now)

                generated.addAll(items)
                // This mutates the passed group, so the returned StrategyResult and later runs
                // carry the new maintenance date.
                updateGroupMaintenanceStartDate(group, newMaintenanceStartDate)
                maintenanceStartDate = newMaintenanceStartDate

            } catch (e: Exception) {
                // A missing or out-of-range initial dose number ends up here as a FAILED result
                // with the exception message and no items.
                return StrategyResult(SchedulerResultType.FAILED,
                        e.message, emptyList(), group)
            }
        }

        // Without loading and without a stored date, maintenance begins on the group's relevant
        // start date, and that date is persisted.
        if (maintenanceStartDate == null) {
            maintenanceStartDate = timeHelper.getGroupRelevantStartDate(group).let { dateFactory.from(it, from.timeZone) }
            updateGroupMaintenanceStartDate(group, maintenanceStartDate)
        }

        // set starting point for generation at the right offset (for loading phase)
        date = maintenanceStartDate
        // This is the fixed anchor: every monthly date is counted from here, not from the previous
        // dose.
        val maintenancePhaseStartDate = date

        var counter = 1
        // generate maintenance phase dose from here on (after phase is not loading)
        while (date.epochSeconds < to.epochSeconds && date.epochSeconds < (endDate?.epochSeconds
                        ?: to.epochSeconds) || counter == 1 && endDate == null) {

            for (consumptionHour in allConsumptionHours) {
                val doseDateTime = date.set(consumptionHour.hour, consumptionHour.minute)
                if (doseDateTime.epochSeconds >= from.epochSeconds) {
                    generated.add(createItemOnDateAndTime(group, mode, doseDateTime, consumptionHour, now))
                }
            }

            // advance to next event
            date = maintenancePhaseStartDate.addMonths(counter.toLong()).startOfDay
            counter++
        }

        return StrategyResult(SchedulerResultType.SUCCESS, null, generated, group)
    }

    /**
     * Returns the loading items plus the day maintenance starts. Doses are weekly for dose numbers
     * initialDose through 3, each tagged with its number, and then one more week is added. With
     * initialDose 2 from day d, doses fall on d (2) and d+7 (3), and maintenance starts at d+21.
     * With initialDose 1, doses fall on d, d+7 and d+14, and maintenance starts at d+28.
     */
    @Throws(Exception::class)
    private fun createItemsForInitialPhase(
        group: MesGroup,
        consumptionHours: List<ConsumptionHour>,
        createFrom: KotlinDate,
        from: KotlinDate,
        mode: MesItemGenMode,
        now: Long
    ): Pair<List<MesItem>, KotlinDate> {

        val generated = mutableListOf<MesItem>()

        val initialDose = (group.metadata?.get(KEY_INITIAL_DOSE_NUM) as? Number)
                ?: throw Exception("initial dose is missing {" + group
                        + ".metadata?.get(KEY_INITIAL_DOSE_NUM)}")

        if (initialDose.toInt() < 1 || initialDose.toInt() > 3)
            throw Exception("initial dose is not in range {$initialDose}")

        logger?.debug("start generating loading phase, initial dose is: $initialDose")

        var counter = initialDose.toInt()
        var date = createFrom

        // one weekly loading dose for each remaining dose number up to 3
        while (counter <= 3) {

            for (consumptionHour in consumptionHours) {
                val doseDateTime = date.set(consumptionHour.hour, consumptionHour.minute)
                // Doses before from are skipped, but the counter and date still advance, so each
                // dose number stays tied to its week.
                if (doseDateTime.epochSeconds >= from.epochSeconds) {

                    val item: MesItemImpl = createItemOnDateAndTime(group, mode, doseDateTime, consumptionHour, now)

                    item.metadata = mapOf(KEY_LOADING_DOSE_NUM to counter)

                    generated.add(item)
                }
            }

            // advance to next event
            date = date.add(7)
            counter++
            if (counter > 3) break
        }

        logger?.debug("finished generating ${generated.size} weekly doses")

        // keep one more week of separation after the last loading dose:
        date = date.add(7)

        logger?.debug("finished generating the two weeks separation dose")

        return Pair(generated, date)
    }

    private fun shouldCreateItemsForInitialPhase(
        initalPhase: String,
        maintenanceStartDate: KotlinDate?,
        now: Long
    ): Boolean {

        return initalPhase == INITIAL_PHASE_LOADING && (
                maintenanceStartDate == null || maintenanceStartDate.epochSeconds > now
                )
    }

    /**
     * Stores the start of day of [currentDay] as the maintenance start date in the group metadata.
     */
    private fun updateGroupMaintenanceStartDate(group: MesGroup, currentDay: KotlinDate) {
        // toMutableMap copies the map. If the group has no metadata, the copy is null and the date
        // is not stored.
        val metadata = group.metadata?.toMutableMap() // Convert to MutableMap
        metadata?.put(KEY_MAINTENANCE_START_DATE, currentDay.startOfDay.epochSeconds)
        group.metadata = metadata // Assign back to group metadata
    }

    /**
     * Retrieves the previous maintenance start date from metadata if it exists
     */
    private fun extractMaintenanceStartDate(group: MesGroup, timezone: String): KotlinDate? {
        val previousMaintenanceStartDate = group.metadata?.get(KEY_MAINTENANCE_START_DATE)
        // Only a Long value counts; any other stored type reads as no maintenance date.
        return if (previousMaintenanceStartDate is Long) dateFactory.from(previousMaintenanceStartDate, timezone) else null
    }


    /**
     * Matches customScheduleType without regard to case, so Kesimpta or KESIMPTA also match.
     */
    override fun isCorrectStrategy(group: MesGroup): Boolean =
        CUSTOM_SCHEDULE_TYPE.equals(group.customScheduleType, ignoreCase = true)

}
