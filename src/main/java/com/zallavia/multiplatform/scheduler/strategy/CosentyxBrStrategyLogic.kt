/*
 * Generates dose items for groups whose custom schedule type matches CUSTOM_SCHEDULE_TYPE:
 * optional weekly loading doses numbered up to 5, then one dose day per month. generateItems first
 * checks the status and start phase, then may call createItemsForInitialPhase, which returns both
 * the weekly items and the date of the first monthly dose. That date is written into the group's
 * metadata, so later calls read it back through extractMaintenanceStartDate and skip loading doses
 * once maintenance has begun. The remaining overrides derive the add-from, merge-from and until
 * dates for scheduling windows.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.KotlinDateFactory
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.SuspendGroupHandler
import com.zallavia.multiplatform.scheduler.TimeHelper

/**
 *  Schedules weekly loading doses up to dose number 5, followed by monthly maintenance doses.
 *
 *  metadata the group is expected to include:
 *  1. start phase (metadata?.get(KEY_START_PHASE))
 *  2. initial dose number between 1 and 5 when starting in the loading phase (metadata?.get(KEY_INITIAL_DOSE_NUM))
 *
 *  @property clientInterop framework client interface instance, providing the date factory and logger
 */
class CosentyxBrStrategyLogic(private val clientInterop: ClientInterop) : Strategy {

    companion object {
        const val CUSTOM_SCHEDULE_TYPE = "cosentyx_br"

        /**
         * Only this start phase produces weekly loading doses; any other non-null phase goes
         * straight to monthly doses from the group's relevant start date.
         */
        const val INITIAL_PHASE_LOADING = "loading"
        const val KEY_INITIAL_DOSE_NUM = "initial_dose_num"
        const val KEY_LOADING_DOSE_NUM = "loading_dose_number"
        const val KEY_START_PHASE = "start_phase"
        const val KEY_MAINTENANCE_START_DATE = "maintenance_start_date"
    }

    private val dateFactory = clientInterop.dateFactory
    private val logger = clientInterop.mesLogger
    private val timeHelper = TimeHelper(dateFactory)

    override fun generateItems(group: MesGroup,
                               from: KotlinDate,
                               to: KotlinDate,
                               endDate: KotlinDate?,
                               mode: MesItemGenMode,
                               now: Long): StrategyResult {

        // An inactive group is a success with no items, and its metadata is not touched.
        if (group.status != MesGroupStatus.ACTIVE) {
            return StrategyResult(SchedulerResultType.SUCCESS, "group is not active", emptyList(), group)
        }

        // A missing or non-String start phase fails generation before any metadata is written.
        val initialPhase = group.metadata?.get(KEY_START_PHASE) as? String
        if (initialPhase == null) {
            return StrategyResult(SchedulerResultType.FAILED, "initial phase is missing", emptyList(), group)
        }

        // Read before generating, so a date stored by an earlier run decides whether loading doses
        // are produced again.
        var maintenanceStartDate: KotlinDate? = extractMaintenanceStartDate(group, from.timeZone)
        val relevantStartDate = dateFactory.from(timeHelper.getGroupRelevantStartDate(group), from.timeZone)
        val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, group.dosageValue)
        val result: MutableList<MesItem> = mutableListOf()

        if (shouldCreateItemsForInitialPhase(initialPhase, maintenanceStartDate, now)) {
            try {
                val pair = createItemsForInitialPhase(group, consumptionHours, relevantStartDate, from, mode, now)
                result.addAll(pair.first)
                maintenanceStartDate = pair.second
                updateGroupMaintenanceStartDate(group, maintenanceStartDate)
            } catch (ex: Exception) {
                // Errors for a missing or out-of-range initial dose become a FAILED result
                // carrying the exception message, and no items are returned.
                return StrategyResult(SchedulerResultType.FAILED, ex.message, emptyList(), group)
            }
        }

        // Reached when no loading doses were generated and no date was stored, so the monthly
        // doses start on the relevant start date itself.
        if (maintenanceStartDate == null) {
            maintenanceStartDate = dateFactory.from(timeHelper.getGroupRelevantStartDate(group), from.timeZone)
            updateGroupMaintenanceStartDate(group, maintenanceStartDate)
        }

        // without an end date the first monthly dose is always generated
        var currentDay: KotlinDate = maintenanceStartDate
        var monthsToAdd = 1
        // Each pass handles one monthly dose day; monthsToAdd is 1 only on the first pass, because
        // it is incremented at the end of every pass.
        while (currentDay.epochSeconds < to.epochSeconds && currentDay.epochSeconds < (endDate?.epochSeconds ?: to.epochSeconds)
                || monthsToAdd == 1 && endDate == null) {
            for (consumptionHour in consumptionHours) {
                val itemDate = currentDay.set(consumptionHour.hour, consumptionHour.minute)
                if (itemDate.epochSeconds >= from.epochSeconds) {
                    result.add(createItemOnDateAndTime(group, mode, itemDate, consumptionHour, now))
                }
            }
            // Every month is an offset from maintenanceStartDate (+1, +2, +3 months) rather than
            // from the previous currentDay, and it is cut to the start of the day.
            currentDay = maintenanceStartDate.addMonths(monthsToAdd++.toLong()).startOfDay
        }
        return StrategyResult(SchedulerResultType.SUCCESS, null, result, group)
    }

    /**
     * Starting at createFrom, one dose day is produced per week, from the initial dose number
     * through dose 5. For example, initial dose 3 on day D gives doses 3, 4 and 5 on D, D+7 and
     * D+14, and the first monthly dose on D+14 plus one month.
     */
    private fun createItemsForInitialPhase(group: MesGroup,
                                           consumptionHours: List<ConsumptionHour>,
                                           createFrom: KotlinDate,
                                           from: KotlinDate,
                                           mode: MesItemGenMode,
                                           now: Long): Pair<List<MesItem>, KotlinDate> {
        val res: MutableList<MesItem> = mutableListOf()
        // Any Number is accepted and toInt truncates it, so 5.9 passes the range check as dose 5
        // and 0.5 fails as 0.
        val initialDoseNumber = group.metadata?.get(KEY_INITIAL_DOSE_NUM) as? Number
        if (initialDoseNumber == null) {
            throw Exception("initial dose is missing {${group}.metadata?.get(KEY_INITIAL_DOSE_NUM)}")
        } else if (initialDoseNumber.toInt() < 1 || initialDoseNumber.toInt() > 5) {
            throw Exception("initial dose is not in range {$initialDoseNumber}")
        }
        logger?.debug("start generating loading phase, initial dose is: $initialDoseNumber")
        var currentDay = createFrom
        var currentDoseNumber = initialDoseNumber.toInt()
        while (currentDoseNumber <= 5) {
            for (consumptionHour in consumptionHours) {
                val itemDate = currentDay.set(consumptionHour.hour, consumptionHour.minute)
                // Times before from are skipped, but the dose number still advances, so each
                // number stays tied to its week.
                if (itemDate.epochSeconds >= from.epochSeconds) {
                    val item = createItemOnDateAndTime(group, mode, itemDate, consumptionHour, now)
                    // This replaces any metadata the created item already had.
                    item.metadata = mapOf(KEY_LOADING_DOSE_NUM to currentDoseNumber)
                    res.add(item)
                }
            }
            currentDay = currentDay.add(7)
            currentDoseNumber++
        }
        logger?.debug("finished generating ${res.size} weekly doses")
        // The loop leaves currentDay one week past the last loading dose, so stepping back 7 days
        // gives dose 5's day before adding a month.
        val dateForFirstMonthlyMaintenanceDose = currentDay.add(-7).addMonths(1)
        logger?.debug("dateForFirstMonthlyMaintenanceDose ${dateForFirstMonthlyMaintenanceDose.epochSeconds}")
        return Pair(res, dateForFirstMonthlyMaintenanceDose)
    }

    private fun shouldCreateItemsForInitialPhase(initalPhase: String, maintenanceStartDate: KotlinDate?, now: Long): Boolean {
        // A stored maintenance date after now means maintenance has not yet begun, so the loading
        // doses are generated again.
        return initalPhase == INITIAL_PHASE_LOADING &&
                (maintenanceStartDate == null || maintenanceStartDate.epochSeconds > now)
    }

    /**
     * The date is stored as start-of-day epoch seconds in a copied map that replaces the group's
     * map; when metadata is null, it stays null.
     */
    private fun updateGroupMaintenanceStartDate(group: MesGroup, currentDay: KotlinDate) {
        val metadata = group.metadata?.toMutableMap()
        metadata?.put(KEY_MAINTENANCE_START_DATE, currentDay.startOfDay.epochSeconds)
        group.metadata = metadata
    }

    override fun isCorrectStrategy(group: MesGroup): Boolean {
        // The match ignores case, and a null schedule type never matches.
        return group.customScheduleType.equals(CUSTOM_SCHEDULE_TYPE, ignoreCase = true)
    }

    private fun extractMaintenanceStartDate(group: MesGroup, timezone: String): KotlinDate? {
        var currentDay: KotlinDate? = null
        // Only a Long value is read; a stored value of any other type yields null, as if the key
        // were absent.
        if ((group.metadata?.get(KEY_MAINTENANCE_START_DATE) as? Long) != null) {
            currentDay = dateFactory.from(group.metadata?.get(KEY_MAINTENANCE_START_DATE) as Long, timezone)
        }
        return currentDay
    }

    override fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup) {
        SuspendGroupHandler.handleSuspendedGroup(previousGroupWithItems, now, newGroup)
    }

    override fun calculateAddFromDate(now: KotlinDate, newGroup: MesGroup): KotlinDate {
        // Items are added from the start of the current day.
        return now.startOfDay
    }

    override fun getMergeFromTime(generated: List<MesItem>, now: Long, schedulingStart: Long?, timeZone: String): Long {
        // Merging starts at the start of the day that contains now in the given time zone.
        return dateFactory.from(now, timeZone).startOfDay.epochSeconds
    }

    /***
     * until for up to 32 days in maintenance or when a maintenance start date is known, otherwise 40 days*/
    override fun calculateUntilDate(now: KotlinDate, newGroup: MesGroup, continuous: Boolean, dateFactory: KotlinDateFactory, timeHelper: TimeHelper): KotlinDate {
        // The start phase is read again here, and the window is chosen as the KDoc above
        // describes.
        val maintenanceStartDate: KotlinDate? = extractMaintenanceStartDate(newGroup, now.timeZone)
        val initialPhase = newGroup.metadata?.get(KEY_START_PHASE) as? String
        return if (initialPhase == "maintenance") {
            now.add(32).startOfDay
        } else {
            maintenanceStartDate?.let {
                now.add(32).startOfDay
            } ?: now.add(40).startOfDay
        }
    }
}
