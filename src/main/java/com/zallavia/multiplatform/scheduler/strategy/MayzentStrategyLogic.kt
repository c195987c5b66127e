/*
 * Generates pending Mayzent dose items for an active group whose strength the helper supports, one
 * item per consumption hour per day. Each item's titration day is the metadata value
 * "initial_day_of_titration" (default 1) plus the days elapsed since the group's relevant start
 * date. The helper turns that day into a dosage and strength. Generation also writes
 * "maintenance_start_date" into the group metadata. On suspension, the titration day reached is
 * stored back under "initial_day_of_titration", so later generation continues the count from
 * there.
 */
package com.zallavia.multiplatform.scheduler.strategy

import com.zallavia.multiplatform.helper.MayzentHelper
import com.zallavia.multiplatform.helper.TextHelper
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.KotlinDate
import com.zallavia.multiplatform.scheduler.MesGroup
import com.zallavia.multiplatform.scheduler.MesGroupStatus
import com.zallavia.multiplatform.scheduler.MesItem
import com.zallavia.multiplatform.scheduler.MesItemGenMode
import com.zallavia.multiplatform.scheduler.MesItemImpl
import com.zallavia.multiplatform.scheduler.MesItemStatus
import com.zallavia.multiplatform.scheduler.MesLogLevel
import com.zallavia.multiplatform.scheduler.SchedulerResultType
import com.zallavia.multiplatform.scheduler.StrategyResult
import com.zallavia.multiplatform.scheduler.SuspendGroupHandler
import com.zallavia.multiplatform.scheduler.TimeHelper

class MayzentStrategyLogic(clientInterop: ClientInterop)
    : Strategy {

    private val dateFactory = clientInterop.dateFactory
    private val logger = clientInterop.mesLogger
    private val timeHelper = TimeHelper(dateFactory)

    /**
     * The match is case-insensitive, so "Mayzent" and "MAYZENT" both select this strategy.
     */
    override fun isCorrectStrategy(group: MesGroup): Boolean
            = group.customScheduleType.equals("mayzent", ignoreCase = true)

    override fun generateItems(
        group: MesGroup,
        from: KotlinDate,
        to: KotlinDate,
        endDate: KotlinDate?,
        mode: MesItemGenMode,
        now: Long
    ): StrategyResult {
            // An inactive group still counts as SUCCESS but yields an empty item list, while an
            // unsupported strength returns NOT_SUPPORTED with null items and group.
            if (group.status != MesGroupStatus.ACTIVE) return StrategyResult(
                status = SchedulerResultType.SUCCESS,
                message = "group is not active",
                items = listOf(),
                group = group
            )



            val consumptionHours = ConsumptionHour.parseList(group.consumptionHours, "")
            val groupStrengthValue = TextHelper.parseStrengthValue(group.strengthValue)

            if (!MayzentHelper.isStrengthSupportedByMayzent(groupStrengthValue)) return StrategyResult(
                status = SchedulerResultType.NOT_SUPPORTED,
                message = "group strength value is not 1.0 or 2.0",
                items = null,
                group = null
            )

            val generated = mutableListOf<MesItem>()
            var currentDay = dateFactory.from(timeHelper.getGroupRelevantStartDate(group), from.timeZone)
            logger?.log(MesLogLevel.DEBUG, "currentDay=${currentDay.epochSeconds}")

            // The metadata value may be an Int (as calculateSuspendDay stores it) or text, so it
            // is turned into a string before parsing; a non-numeric value throws
            // NumberFormatException.
            val initialDayOfTitration = (group.metadata?.get("initial_day_of_titration") ?: 1).toString().toInt()
            logger?.log(MesLogLevel.DEBUG, "initial day of titration=$initialDayOfTitration")

           // This rewrites group.metadata before any item is built, so the returned group always
           // carries maintenance_start_date, even when no item falls in the range.
           calculateMaintenanceStartDate(group, initialDayOfTitration)

        // start date lies after the range: only the first consumption hour of the start day is generated
        if (currentDay.epochSeconds > to.epochSeconds) {
                // The predicate adds an item and returns the result of add, which is true, so
                // first stops after the first consumption hour. That single item gets the initial
                // titration day unchanged. An empty consumption-hour list makes first throw
                // NoSuchElementException.
                consumptionHours.first { consumptionHour ->
                    generated.add(generateItemOnDayAndHour(currentDay, consumptionHour, initialDayOfTitration, groupStrengthValue!!, mode, group, now))
                }
                return StrategyResult(
                    status = SchedulerResultType.SUCCESS,
                    message = null,
                    items = generated,
                    group = group
                )
        }

            // Walks day by day from the start date up to, but not including, the end of the range.
            // Items are built for every hour but kept only inside [from, to), so days before from
            // cost work but add nothing.
            while (currentDay.epochSeconds < to.epochSeconds) {
                for(consumptionHour in consumptionHours) {
                    val itemDate = currentDay.set(consumptionHour.hour, consumptionHour.minute)
                    val dayDiff = timeHelper.calculateDayDifference(timeHelper.getGroupRelevantStartDate(group), currentDay.epochSeconds, group.timeZone)
                    // Example: an initial day of 3 with currentDay two days after the start date
                    // gives titration day 5.
                    val day = initialDayOfTitration + dayDiff
                    val item = generateItemOnDayAndHour(currentDay, consumptionHour, day, groupStrengthValue!!, mode, group, now)
                    if (itemDate.epochSeconds >= from.epochSeconds && itemDate.epochSeconds < to.epochSeconds) {
                        generated.add(item)
                    }
                }

                currentDay = currentDay.add(1)
            }

            return StrategyResult(
                status = SchedulerResultType.SUCCESS,
                message = null,
                items = generated,
                group = group
            )
    }

    private fun generateItemOnDayAndHour(
        currentDay: KotlinDate,
        consumptionHour: ConsumptionHour,
        day: Int,
        groupStrengthValue: Double,
        mode: MesItemGenMode,
        group: MesGroup,
        now: Long
    ): MesItem {
        val itemDate = currentDay.set(consumptionHour.hour, consumptionHour.minute)
        // In Continuous mode the group's clientEntityVersion is kept and now is used only when it
        // is null; every other mode stamps the item with now.
        val clientEntityVersion = if (mode == MesItemGenMode.Continuous) group.clientEntityVersion ?: now else now
        val dosageAndStrengthValue = MayzentHelper.calculateDosageAndStrengthValue(day, groupStrengthValue)
        val dosage = dosageAndStrengthValue.first
        val newItemStrengthValue = dosageAndStrengthValue.second
        return MesItemImpl(
            null,
            group.groupUuid,
            itemDate.epochSeconds,
            itemDate.epochSeconds,
            itemDate.timeZone,
            MesItemStatus.pending,
            dosage,
            group.dosageUnit,
            group.strengthUnit,
            newItemStrengthValue,
            true,
            clientEntityVersion
        )
    }

    private fun calculateScheduleDay(group: MesGroup): Int {
        val initialDayOfTitration = group.metadata?.get("initial_day_of_titration")?.toString()
        if (initialDayOfTitration == null){
            logger?.log(MesLogLevel.INFO,"no initial_day_of_titration in metadata, returning 1")
            return 1
        }
        val scheduleDay = initialDayOfTitration.toInt()
        logger?.log(MesLogLevel.INFO,"initial_day_of_titration from metadata = $scheduleDay")
        return scheduleDay
    }


    /**
     * SuspendGroupHandler runs first, and then the new group's titration day is recalculated
     * against now. This makes the new group's metadata reflect the day on which suspension
     * happened.
     */
    override fun handleSuspendedGroup(previousGroupWithItems: MesGroup, now: Long, newGroup: MesGroup) {
        SuspendGroupHandler.handleSuspendedGroup(
            previousGroupWithItems,
            now,
            newGroup
        )
        calculateSuspendDay(newGroup, now)
    }

    override fun calculateAddFromDate(now: KotlinDate, newGroup: MesGroup): KotlinDate {
        val groupStartDate = dateFactory.from(timeHelper.getGroupRelevantStartDate(newGroup), newGroup.timeZone).startOfDay
        // Picks whichever is later, the group's first day or now, and truncates it to midnight.
        // Example: a start five days ahead yields that start day's midnight, while a past start
        // yields today's midnight.
        return maxOf(groupStartDate, now, compareBy { it.epochSeconds }).startOfDay
    }

    override fun getMergeFromTime(
        generated: List<MesItem>,
        now: Long,
        schedulingStart: Long?,
        timeZone: String
    ): Long {
        // With no scheduling start, or one already reached, merging begins at midnight of the day
        // of the earliest generated item, taken in that item's own time zone. An empty list falls
        // back to now, and so does a scheduling start still in the future.
        if (schedulingStart == null || schedulingStart <= now) {
            val oldestItemDay = generated
                .minByOrNull { it.originalDate }
                ?.let {
                    dateFactory.from(it.originalDate, it.timeZone).startOfDay
                } ?: return now

            return oldestItemDay.epochSeconds
        }

        return now
    }

    private fun calculateSuspendDay(newGroup: MesGroup, suspendDate: Long) {
        logger?.log(MesLogLevel.INFO,"calculate suspend day")
        // Example: an initial day of 2 with suspension four days after the start date stores 6. A
        // missing key counts as day 1.
        val initialDayOfTitration = (newGroup.metadata?.get("initial_day_of_titration") ?: 1).toString().toInt()
        logger?.log(MesLogLevel.INFO,"initial_day_of_titration = $initialDayOfTitration")
        val dayDiff = timeHelper.calculateDayDifference(timeHelper.getGroupRelevantStartDate(newGroup), suspendDate, newGroup.timeZone)
        val daySuspended = initialDayOfTitration + dayDiff
        logger?.log(MesLogLevel.INFO,"diff = $daySuspended")

        // The existing metadata is copied into a new HashMap rather than edited in place, so every
        // other key survives and only the titration day is replaced.
        newGroup.metadata = if (newGroup.metadata == null) {
            mapOf("initial_day_of_titration" to daySuspended)
        } else {
            val temp = HashMap<String, Any>()
            for (entry in newGroup.metadata!!) {
                temp[entry.key] = entry.value
            }
            temp["initial_day_of_titration"] = daySuspended
            temp
        }
    }

    private fun calculateMaintenanceStartDate(group: MesGroup, initialDayOfTitration: Int) {
        val groupStrengthValue = TextHelper.parseStrengthValue(group.strengthValue)
        val groupStartDate = dateFactory.from(timeHelper.getGroupRelevantStartDate(group), group.timeZone).startOfDay
        var daysToAdd: Long = 0
        // Titration lasts up to day 5 for strength 1.0 and up to day 6 for 2.0. Example: strength
        // 1.0 starting on day 2 puts maintenance 3 days after the start date. For any other
        // strength daysToAdd stays 0, so the start date itself is stored.
        when (groupStrengthValue) {
            1.0 -> {
                daysToAdd = 5 - initialDayOfTitration.toLong()
            }
            2.0 -> {
                daysToAdd = 6 - initialDayOfTitration.toLong()
            }
            else -> {
            }
        }
        // The stored value is epoch seconds of a midnight in the group's time zone. It can precede
        // the start date when the initial day exceeds 5 or 6.
        val maintenanceStartTimestamp = groupStartDate.add(daysToAdd).epochSeconds

        group.metadata = if (group.metadata == null) {
            mapOf("maintenance_start_date" to maintenanceStartTimestamp)
        } else {
            val temp = HashMap<String, Any>()
            for (entry in group.metadata!!) {
                temp[entry.key] = entry.value
            }
            temp["maintenance_start_date"] = maintenanceStartTimestamp
            temp
        }
    }

    private fun isTodayItemTaken(items: List<MesItem>?, now: KotlinDate): Boolean {
        return items
            ?.firstOrNull {
                dateFactory.from(it.originalDate, it.timeZone)
                    .startOfDay.epochSeconds == now.startOfDay.epochSeconds
            }
            ?.let {
                it.status == MesItemStatus.taken
            } ?: false
    }

}
