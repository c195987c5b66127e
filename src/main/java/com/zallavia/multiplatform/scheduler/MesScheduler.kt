/*
 * Generates and reconciles the scheduled items of a MesGroup. createOrEditItems validates the new
 * group, picks a Strategy through StrategyPicker, computes a from/to window from the generation
 * mode and lets the strategy generate items. When a stored version of the group is passed in, it
 * first handles suspension, resumption and timezone shifts, then merges the generated items with
 * the stored ones. The merge keeps matching stored items, turns stale ones into deletions and adds
 * new ones, so the returned group carries both saves and deletions. Some steps change their inputs
 * in place: the stored group's items list and the new group's schedulingStartDate.
 */
package com.zallavia.multiplatform.scheduler

import com.zallavia.multiplatform.scheduler.strategy.Strategy
import com.zallavia.multiplatform.scheduler.strategy.StrategyPicker

/**
 * Holds no per-call fields of its own, only helpers built from clientInterop; the groups passed to
 * its methods are changed in place.
 */
@Suppress("NAME_SHADOWING")
class MesScheduler(private val clientInterop: ClientInterop) {

    private val dateFactory = clientInterop.dateFactory
    private val logger = clientInterop.mesLogger
    private val timeZoneChangeHandler = TimeZoneChangeHandler(dateFactory)
    private val timeHelper = TimeHelper(dateFactory)
    private val todayItemsHandler = TodayItemsHandler(clientInterop)

    /**
     * Answers whether createOrEditItems could run for this group. Unscheduled groups are rejected
     * up front; otherwise support means StrategyPicker finds any strategy.
     */
    fun isSupportedStrategy(newGroup: MesGroup): Boolean {

        if (!newGroup.scheduled) {
            logger?.info("not a scheduled group, not supported")
            return false
        }

        val strategy = StrategyPicker(clientInterop, newGroup).pickStrategy()

        return strategy != null
    }

    /**
     * Returns FAILED for an invalid group, NOT_SUPPORTED when no strategy matches, any non-success
     * status the strategy reports, and SUCCESS otherwise. now is in the same unit as item
     * originalDate, since both are fed to dateFactory.from.
     */
    fun createOrEditItems(
        existingGroupWithItems: MesGroup?,
        newGroup: MesGroup,
        mode: MesItemGenMode,
        now: Long
    ): SchedulerResult {

        val newMesGroup = newGroup
        logger?.log(MesLogLevel.INFO, "start create/edit items, time: $now, with mode $mode")
        logger?.data("currentGroup", existingGroupWithItems)
        logger?.data("newGroup", newGroup)
        var isTimezoneChange = false

        // Inactive groups return SUCCESS untouched unless their status differs from the stored
        // one. For example, stored ACTIVE with new SUSPENDED still runs, so the suspended handling
        // below can act. A new inactive group with no stored version always stops here.
        if (newGroup.status != MesGroupStatus.ACTIVE && !shouldStartSchedulerForInactiveMed(
                existingGroupWithItems,
                newGroup
            )
        ) {
            logger?.warn("[${newMesGroup.groupUuid}] group is not active, group status=${newMesGroup.status}")

            return SchedulerResult(
                SchedulerResultType.SUCCESS,
                "Group is not active, group status=${newMesGroup.status}",
                newMesGroup
            )
        }

        if (!isGroupValid(newGroup)) {
            logger?.log(MesLogLevel.INFO, "[${newMesGroup.groupUuid}] group is invalid, aborting")
            return SchedulerResult(SchedulerResultType.FAILED, "group is invalid", null)
        }

        // Drops unscheduled and deleted items from the stored group in place, so the last-item
        // lookup and the merge only ever see live items.
        preProcessGroup(existingGroupWithItems)

        // Wall-clock form of now in the new group's timezone; it drives the window and the 32-day
        // cutoff.
        val nowInTimezone = dateFactory.from(now, newMesGroup.timeZone)

        val itemsToReturn = mutableListOf<MesItem>()

        val selectedStrategy =
            StrategyPicker(clientInterop, newMesGroup).pickStrategy() ?: return SchedulerResult(
                SchedulerResultType.NOT_SUPPORTED,
                "no matching strategies found",
                null
            )

        logger?.log(MesLogLevel.INFO, "strategy found: $selectedStrategy")
        // The strategy may adjust the group here, so this must run before generateFromTo, which
        // reads the group.
        selectedStrategy.preProcessGroup(newMesGroup)

        val (fromDate, toDate) = generateFromTo(
            existingGroupWithItems,
            newMesGroup,
            mode,
            nowInTimezone,
            selectedStrategy
        )
        logger?.log(
            MesLogLevel.INFO,
            "finished calculating from=${fromDate.epochSeconds} and to=${toDate.epochSeconds}"
        )

        // group finished over 32 days ago: nothing to generate
        if (toDate.epochSeconds < nowInTimezone.add(-32L).epochSeconds) {
            logger?.log(
                MesLogLevel.INFO,
                "[${newMesGroup.groupUuid}] non continuous group finished over 32 days ago, no items generated"
            )
            val result = SchedulerResult(
                SchedulerResultType.SUCCESS,
                null,
                newMesGroup
            )
            logger?.data("result", result)
            return result
        }

        // The transitions below only apply when a stored version exists; a new group goes straight
        // to generation.
        if (existingGroupWithItems != null) {
            // Suspended or pending groups never reach generation: the strategy handles the stored
            // items and the new group is returned after that handling.
            if (newMesGroup.status == MesGroupStatus.SUSPENDED || newMesGroup.status == MesGroupStatus.PENDING) {
                logger?.log(
                    MesLogLevel.INFO,
                    "[${newMesGroup.groupUuid}] group is suspended, handling"
                )

                selectedStrategy.handleSuspendedGroup(existingGroupWithItems, now, newMesGroup)

                val result = SchedulerResult(
                    SchedulerResultType.SUCCESS,
                    null,
                    newMesGroup
                )
                logger?.data("result", result)

                return result
            }

            if (existingGroupWithItems.status == MesGroupStatus.SUSPENDED && newMesGroup.status == MesGroupStatus.ACTIVE) {
                logger?.log(
                    MesLogLevel.INFO,
                    "[${newMesGroup.groupUuid}] group resumed (suspended -> active)"
                )

                // Only groups carrying the initial_day_of_titration key are moved forward, and
                // only when their relevant start date is already past. schedulingStartDate is set
                // to now, so generation and the merge cutoff start from the resume time.
                if (newMesGroup.metadata?.containsKey("initial_day_of_titration") == true) {
                    logger?.log(
                        MesLogLevel.INFO,
                        "[${newMesGroup.groupUuid}] resume current treatment"
                    )
                    val groupRelevantStartDate =
                        timeHelper.getGroupRelevantStartDate(newMesGroup)
                    if (groupRelevantStartDate < now) {

                        logger?.log(
                            MesLogLevel.INFO,
                            "[${newMesGroup.groupUuid}] setting schedulingStartDate to `now`"
                        )
                        newMesGroup.schedulingStartDate = now

                    }
                }
            }

            // Any difference in the timezone string counts as a change, which alters both the item
            // shifting and the merge rules below.
            if (existingGroupWithItems.timeZone != newMesGroup.timeZone) {
                isTimezoneChange = true
                logger?.log(
                    MesLogLevel.INFO,
                    "[${newMesGroup.groupUuid}] timezone change event from ${existingGroupWithItems.timeZone} to ${newMesGroup.timeZone}"
                )
            }
        }

        if (isTimezoneChange) {
            // The shifted items are split two ways: deleted ones go straight into the output, and
            // the rest replace the stored items in place, so the merge compares against the
            // shifted times.
            val changeItems = timeZoneChangeHandler.generateItems(
                existingGroupWithItems!!,
                dateFactory.from(now, newMesGroup.timeZone),
                newMesGroup.timeZone
            )

            itemsToReturn += changeItems.filter { it.status == MesItemStatus.deleted }
            existingGroupWithItems.items =
                changeItems.filter { it.status != MesItemStatus.deleted } // current consumption items
        }

        // The returned group comes from the strategy's result.group, not from newMesGroup; if that
        // group is null, SUCCESS is returned with no group.
        val result =
            selectedStrategy.generateItems(
                newMesGroup,
                fromDate,
                toDate,
                timeHelper.calculateEndDate(newMesGroup),
                mode,
                now
            )

        // A non-success status is passed through with its message, and the group is dropped.
        if (result.status != SchedulerResultType.SUCCESS) {
            logger?.log(
                MesLogLevel.INFO,
                "[${newMesGroup.groupUuid}] failed creating items with message: ${result.message}"
            )
            return SchedulerResult(result.status, result.message, null)
        }

        val generatedList = result.items ?: emptyList()
        val generatedItems: List<MesItem> =
            existingGroupWithItems?.let { // items with timezone changed merged, if group is not new
                val mergeFromTime = selectedStrategy.getMergeFromTime(
                    generatedList,
                    now,
                    newMesGroup.schedulingStartDate,
                    newMesGroup.timeZone
                )
                mergeWithCurrent(
                    newMesGroup,
                    generatedList,
                    it.items,
                    now,
                    mergeFromTime,
                    isTimezoneChange
                )
            } ?: generatedList

        // Timezone deletions come first, then the generated or merged items; together they replace
        // the returned group's whole items list.
        itemsToReturn += generatedItems
        result.group?.items = itemsToReturn

        logger?.log(MesLogLevel.DEBUG, "[${newMesGroup.groupUuid}] newGroup to return=$newMesGroup")

        val schedulerResult = SchedulerResult(
            SchedulerResultType.SUCCESS,
            null,
            result.group
        )
        logger?.data("result", schedulerResult)
        return schedulerResult
    }

    /**
     * True only for a stored group whose status differs from the new one, for example ACTIVE
     * stored and SUSPENDED new.
     */
    private fun shouldStartSchedulerForInactiveMed(
        existingGroupWithItems: MesGroup?,
        newGroup: MesGroup
    ) =
        existingGroupWithItems != null && existingGroupWithItems.status != newGroup.status


    /**
     * Shifts each group's items to newTimeZone using one shared now and concatenates the results
     * into one flat list; an empty input gives an empty list.
     */
    fun changeTimezoneForListOfGroups(
        groupsWithItems: List<MesGroup>,
        now: Long,
        newTimeZone: String
    ): List<MesItem>? {
        val groupsWithNewItems = mutableListOf<MesItem>()
        groupsWithItems.forEach { group ->
            groupsWithNewItems.addAll(
                timeZoneChangeHandler.generateItems(
                    group,
                    dateFactory.from(now, newTimeZone),
                    newTimeZone
                )
            )
        }
        return groupsWithNewItems
    }

    /**
     * The window start depends on the mode: Continuous resumes after the last item at or before
     * now, Add defers to the strategy, and Edit restarts at today's midnight. The end always comes
     * from the strategy.
     */
    private fun generateFromTo(
        previousGroupWithItems: MesGroup?,
        newGroup: MesGroup,
        mode: MesItemGenMode,
        now: KotlinDate,
        selectedStrategy: Strategy
    ): Pair<KotlinDate, KotlinDate> {
        val fromDate =
            when (mode) {
                MesItemGenMode.Continuous ->
                    getLastItemTimeBeforeNow(previousGroupWithItems, now).startOfDay
                MesItemGenMode.Add ->
                    selectedStrategy.calculateAddFromDate(now, newGroup)
                MesItemGenMode.Edit ->
                    now.startOfDay
            }
        val untilDate = selectedStrategy.calculateUntilDate(
            now,
            newGroup,
            newGroup.continuous,
            dateFactory,
            timeHelper
        )

        return Pair(fromDate, untilDate)
    }

    /**
     * Returns now itself when there is no stored group, or when it has no item at or before now.
     */
    private fun getLastItemTimeBeforeNow(
        previousGroupWithItems: MesGroup?,
        now: KotlinDate
    ): KotlinDate {
        val itemBeforeNow =
            previousGroupWithItems?.let { group ->
                group.items
                    .filter { it.originalDate <= now.epochSeconds }
                    .maxByOrNull { it.originalDate }
            }
                ?: return now

        // Example: the last item is on day 90 and now is on day 100. itemStart is that item's time
        // plus 61, and fromDay is midnight of day 68. Day 90 is later, so it wins, and
        // generateFromTo truncates it to day 90's midnight.
        val itemStart = dateFactory.from(
            itemBeforeNow.originalDate + 61,
            itemBeforeNow.timeZone
        )
        // Clamps the start to at most 32 days back, matching the cutoff in createOrEditItems.
        val fromDay = now.add(-32L).startOfDay

        return maxOf(itemStart, fromDay) { a, b -> a.epochSeconds.compareTo(b.epochSeconds) }
    }

    /** Handles items creation merge with current items:
     *
     * Curr - Generated - Result
     * 1 + 0 = Operation: expunge saved item. 1 = delete
     * current item. Source: start date / today
     * 0 + 1 = Operation: add new. 1 = new item added
     * 1 + 0 = Operation: leave the same. 1 = Leave
     * current item. Source: start date / today, time hasn't changed
     * 1 + 0 = Operation: expunge saved item. 1 = delete
     * current item. Source: start date / time changed
     * 1 + 0 = Operation: expunge saved item. 1 = delete
     * current item. Source: start date / frequency changed
     * 0 + 1 = Operation: add new. 1 = new item added
     * 1 + 1 = Operation: leave the same. 1 = Leave
     * current item. Or generated
     * 1 + 1 = Operation: overwrite time of days that were
     * operated on in previous scheduling with the
     * generated
     */
    private fun mergeWithCurrent(
        newGroup: MesGroup,
        generatedItemList: List<MesItem>,
        currentItemList: List<MesItem>,
        now: Long,
        mergeFromTime: Long,
        isTimezoneChange: Boolean
    ): List<MesItem> {

        logger?.log(MesLogLevel.INFO, "Starting merge with current items")

        // Today is judged in the new group's timezone, even when the stored items were just
        // shifted from another one.
        val currentDay = dateFactory.from(now, newGroup.timeZone)

        // retrieving today's both lists filtered and then merged
        val currentTodayFiltered: List<MesItem> =
            todayItemsHandler.filterTodaysItems(currentItemList, currentDay)

        val generatedTodayFiltered: List<MesItem> =
            todayItemsHandler.filterTodaysItems(generatedItemList, currentDay)

        // Today's items are reconciled by todayItemsHandler; only items from tomorrow on are taken
        // straight from the generated list.
        val mergeTodayResult: List<MesItem> = todayItemsHandler.mergeTodayItems(
            newGroup,
            generatedTodayFiltered,
            currentTodayFiltered,
            currentDay
        )
        logger?.data("today's generated items", mergeTodayResult)

        // the items we want to add to save are the merged items + generated future items
        val itemsToAdd: ArrayList<MesItem> =
            ArrayList(mergeTodayResult + filterItemsFromTomorrow(generatedItemList, currentDay))
        // itemsToAddFinal is a fixed snapshot used for lookups, while itemsToAdd is changed inside
        // the loop. This way removals and re-adds never change which generated item a stored item
        // pairs with.
        val itemsToAddFinal = ArrayList(itemsToAdd)

        // current items we want to check if they should be deleted
        val currentItemsToHandle: List<MesItem> = ArrayList(currentItemList.filter {
            // When neither side has anything for today, only stored items from tomorrow are
            // reconsidered; otherwise the strategy's mergeFromTime sets the cutoff.
            if (mergeTodayResult.isEmpty() && currentTodayFiltered.isEmpty()) {
                it.originalDate >= currentDay.add(1).startOfDay.epochSeconds
            } else {
                it.originalDate >= mergeFromTime
            }
        })

        // Pairing is by exact originalDate. When several generated items share one time, every
        // stored item at that time pairs with the first of them.
        val itemsToRemove: List<MesItem> = currentItemsToHandle.mapNotNull { currentItem ->
            val newMatchingItem: MesItem? =
                itemsToAddFinal.firstOrNull { it.originalDate == currentItem.originalDate }

            deleteCurrentItemOrRemoveDuplicate(
                newMatchingItem,
                currentItem,
                itemsToAdd,
                isTimezoneChange,
                now
            )
        }
        logger?.data("items to add", itemsToAdd)
        logger?.data("items to remove", itemsToRemove)

        // Items to save (new, or stored items kept through a timezone change) come first, followed
        // by stored items turned into deletions.
        return itemsToAdd + itemsToRemove
    }

    private fun filterItemsFromTomorrow(items: List<MesItem>, currentDay: KotlinDate): List<MesItem> {
        val tomorrow = currentDay.add(1).startOfDay.epochSeconds
        return timeHelper.filterItemsByStartAndEndDate(items, tomorrow, null)
    }

    /**
     * Decides the fate of one stored item. It returns the result of changeCurrentItemToDeleted
     * when the item must go, or null when it stays, and may edit itemsToAdd. Example: a stored
     * 08:00 item matched by a generated 08:00 item drops the generated one from itemsToAdd and
     * keeps the stored one.
     */
    private fun deleteCurrentItemOrRemoveDuplicate(
        newMatchingItem: MesItem?,
        currentItem: MesItem,
        itemsToAdd: ArrayList<MesItem>,
        isTimezoneChange: Boolean,
        now: Long
    ): MesItem? {
        return if (newMatchingItem == null) {

            // An unmatched stored item survives if it was marked, is unscheduled, or a timezone
            // change is in progress; any other unmatched item is deleted.
            if (currentItem.wasMarked() || !currentItem.scheduled || isTimezoneChange) {
                null
            } else // current not in items to save, delete
            {
                ItemHelper.changeCurrentItemToDeleted(
                    currentItem,
                    now
                )
            }
        } else {

            // On a timezone change the shifted current item is re-added so it is saved when kept.
            if (isTimezoneChange && (ItemHelper.isItemMatch(currentItem, newMatchingItem) || currentItem.wasMarked())) {
                itemsToAdd.add(currentItem)
            }
            // if current same as old, either way leave intact current. remove from items to
            // save
            if (ItemHelper.isItemMatch(currentItem, newMatchingItem) || currentItem.wasMarked()) {
                itemsToAdd.remove(newMatchingItem)
                null
            }
            // current differs from new. delete current
            else
                ItemHelper.changeCurrentItemToDeleted(currentItem, now)
        }
    }

    /**
     * Changes the stored group in place; the logged count is how many items were dropped.
     */
    private fun preProcessGroup(group: MesGroup?) {
        if (group != null) {
            val size = group.items.size
            group.items = group.items.filter { it.scheduled && it.status != MesItemStatus.deleted }
            logger?.log(MesLogLevel.INFO, "cleaned ${size - group.items.size} deleted items")
        }
    }

    /**
     * PENDING must have neither consumptionHours nor startDate, DELETED is always invalid, and
     * every other status needs both.
     */
    private fun isGroupValid(group: MesGroup): Boolean {
        when (group.status) {
            MesGroupStatus.PENDING -> {
                if (group.consumptionHours != null || group.startDate != null) {
                    logger?.log(MesLogLevel.WARN, "group invalid: pending group with start date or consumption hours")
                    return false
                }
            }

            MesGroupStatus.DELETED -> {
                logger?.log(MesLogLevel.WARN, "group invalid: deleted group")
                return false
            }

            else -> {
                if (group.consumptionHours == null || group.startDate == null) {
                    logger?.log(MesLogLevel.WARN, "group invalid: ${group.status} group with no start date or consumption hours")
                    return false
                }
            }
        }

        return true
    }

}
