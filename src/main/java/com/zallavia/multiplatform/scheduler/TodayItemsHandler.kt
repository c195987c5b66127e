/*
 * Decides which generated items to keep for the current day, given the group's consumption hours
 * and the items already stored for today. Each consumption hour becomes a slot time on currentDay.
 * Marked items claim slots, and generated items matching the remaining slots are returned sorted.
 */
package com.zallavia.multiplatform.scheduler

import com.zallavia.multiplatform.scheduler.strategy.ConsumptionHour

class TodayItemsHandler(
    clientInterop: ClientInterop
) {

    private val dateFactory = clientInterop.dateFactory
    private val timeHelper = TimeHelper(dateFactory)
    private val logger: MesLogger? = clientInterop.mesLogger

    fun mergeTodayItems(
        group: MesGroup,
        todayGeneratedItems: List<MesItem>,
        todayCurrentItems: List<MesItem>,
        currentDay: KotlinDate
    ): List<MesItem> {

        logger?.log(MesLogLevel.DEBUG, "Started merge today's items")

        val result: MutableList<MesItem> = mutableListOf()
        val consumptionHours =
            ConsumptionHour.Companion.parseList(group.consumptionHours, group.dosageValue)
        // Kept mutable because the filter below removes a slot time each time a marked item
        // matches it exactly.
        val potentialDosesToAdd = potentialTimesToAddItem(consumptionHours, currentDay)

        logger?.log(MesLogLevel.INFO, "potentialDosesToAdd=$potentialDosesToAdd")
        logger?.log(MesLogLevel.INFO, "todayCurrentItems=$todayCurrentItems")
        logger?.log(MesLogLevel.INFO, "todayGeneratedItems=" + todayGeneratedItems)

        val todayMarkedItems = todayCurrentItems.filter { it.wasMarked()}
        logger?.log(MesLogLevel.INFO, "todayMarkedItems=" + todayMarkedItems)
        // Every marked item uses up one slot whatever its time; with three hours and three marked
        // items the result is empty.
        val itemsToAdd = consumptionHours.size - todayMarkedItems.size
        logger?.log(MesLogLevel.INFO, "itemsToAdd: " + itemsToAdd)
        if (itemsToAdd <= 0) return emptyList()

        val itemsTime: MutableList<Long> = mutableListOf()

        // today current item non-matched; matched marked items consume their potential time
        val todayNonMatchedItems = todayCurrentItems
            .filterNot { it.wasMarked() && potentialDosesToAdd.remove(it.originalDate) }
        logger?.log(MesLogLevel.INFO, "todayNonMatchedItems: " + todayNonMatchedItems)

        // Pairs remaining slots with non-matched items by position, not time. E.g. slots 8:00 and
        // 20:00 with non-matched [marked at 9:00, unmarked] keep only 20:00.
        for (i in 0..potentialDosesToAdd.size.minus(1)) {
            if (i >= todayNonMatchedItems.size || !todayNonMatchedItems[i].wasMarked()) {
                itemsTime.add(potentialDosesToAdd[i])
            }
        }

        for (item in todayGeneratedItems) {
            // The match is to the exact second; any other generated item is dropped.
            if (itemsTime.contains(item.originalDate)) {
                result.add(item)
                logger?.log(MesLogLevel.INFO, "adding item for today: ${item.originalDate}")
            }
        }

        return result.sortedBy {it.originalDate}
    }

    fun filterTodaysItems(items: List<MesItem>, currentDay: KotlinDate): List<MesItem> {
        val todayFirstUnixTime = currentDay.startOfDay.epochSeconds
        // filterItemsByStartAndEndDate is inclusive, so the end bound stops one second before
        // tomorrow's start.
        val tomorrowFirstUnixTime = currentDay.add(1).startOfDay.epochSeconds - 1

        return timeHelper.filterItemsByStartAndEndDate(
            items,
            todayFirstUnixTime,
            tomorrowFirstUnixTime
        ).sortedBy {it.originalDate}
    }

    private fun potentialTimesToAddItem(
        consumptionHours: List<ConsumptionHour>,
        currentDay: KotlinDate
    ): ArrayList<Long> {
        val potentialDosesTime = ArrayList<Long>()
        consumptionHours.forEach {
            potentialDosesTime.add(currentDay.set(it.hour, it.minute).epochSeconds)
        }
        // Sorting puts slots in clock order, which the positional pairing in mergeTodayItems
        // relies on.
        potentialDosesTime.sort()
        return potentialDosesTime
    }
}
