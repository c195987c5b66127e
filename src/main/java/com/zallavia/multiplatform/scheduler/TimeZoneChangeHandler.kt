/*
 * Moves a group's upcoming items to a new time zone while keeping their local clock times.
 * generateItems only considers items dated after the start of today. Unmarked ones are recreated
 * in the new zone with a null id, and each is also returned as a deleted copy of itself. Marked
 * ones pass through unchanged, and items on or before today's start are left out of the result.
 */
package com.zallavia.multiplatform.scheduler

class TimeZoneChangeHandler(val dateFactory: KotlinDateFactory) {

    fun generateItems(
        groupWithItems: MesGroup?,
        now: KotlinDate,
        newTimeZone: String
    ): List<MesItem> {
        val oldItems = mutableListOf<MesItem>()
        val newItems = mutableListOf<MesItem>()

        val todayStartIntegerTime = now.startOfDay.epochSeconds
        // A null group makes the !! throw.
        groupWithItems!!.items.forEach { currentItem ->
            if (currentItem.originalDate > todayStartIntegerTime && !currentItem.wasMarked()) {
                oldItems.add(currentItem)
                newItems.add(createItemWithNewTimezone(currentItem, newTimeZone, now.epochSeconds))
            } else if (currentItem.wasMarked() && currentItem.originalDate > todayStartIntegerTime) {
                newItems.add(currentItem)
            }
        }

        // New and kept marked items come first, followed by the deleted originals.
        return mutableListOf<MesItem>().apply {
            addAll(newItems)
            oldItems.forEach { currentItem ->
                add(changeCurrentItemToDeleted(currentItem, now.epochSeconds))
            }
        }
    }

    fun changeEpochSecondsTimezone(
        time: EpochSeconds,
        previousTimeZone: String,
        newTimeZone: String
    ): EpochSeconds {
        // Reads the local hour and minute in the old zone and sets them on the same instant viewed
        // in the new zone. E.g. 09:00 in UTC+2 becomes 09:00 in UTC, two hours later. Near
        // midnight the calendar day comes from the new zone, so 01:00 in UTC+2 lands on the
        // previous day.
        val oldDate = dateFactory.from(time, previousTimeZone)
        val hour = oldDate.hour
        val minutes = oldDate.minute
        return dateFactory.from(time, newTimeZone).set(hour, minutes).epochSeconds
    }

    fun createItemWithNewTimezone(
        currentItem: MesItem,
        newTimeZone: String,
        now: EpochSeconds
    ): MesItem {
        val newOriginalDate =
            changeEpochSecondsTimezone(currentItem.originalDate, currentItem.timeZone, newTimeZone)
        val newActualDate: EpochSeconds? =
            currentItem.actualDate?.let {
                changeEpochSecondsTimezone(it, currentItem.timeZone, newTimeZone)
            }

        // The null id differs from the deleted copy, which keeps the original id; actualDate is
        // shifted the same way when present.
        val newItem = MesItemImpl(
            id = null,
            groupUuid = currentItem.groupUuid,
            originalDate = newOriginalDate,
            actualDate = newActualDate,
            timeZone = newTimeZone,
            status = currentItem.status,
            dosageValue = currentItem.dosageValue,
            dosageUnit = currentItem.dosageUnit,
            strengthUnit = currentItem.strengthUnit,
            strengthValue = currentItem.strengthValue,
            scheduled = currentItem.scheduled,
            clientEntityVersion = now,
            metadata = currentItem.metadata
        )
        return newItem
    }

    /**
     * Copies every field except status, set to deleted, and clientEntityVersion, set to now.
     */
    private fun changeCurrentItemToDeleted(
        cur: MesItem,
        now: EpochSeconds
    ) = MesItemImpl(
        id = cur.id,
        groupUuid = cur.groupUuid,
        originalDate = cur.originalDate,
        actualDate = cur.actualDate,
        timeZone = cur.timeZone,
        status = MesItemStatus.deleted,
        dosageValue = cur.dosageValue,
        dosageUnit = cur.dosageUnit,
        strengthUnit = cur.strengthUnit,
        strengthValue = cur.strengthValue,
        scheduled = cur.scheduled,
        clientEntityVersion = now,
        metadata = cur.metadata
    )
}
