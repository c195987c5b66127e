/*
 * Declares storage for schedule items: reads by group, user, status, id or date range, plus
 * updates, upserts and deletes. Groups are identified by Int in some methods and Long in others.
 * Ranges are mostly Date pairs, but getMissedScheduleByDate takes Long bounds, so callers convert
 * to each method's types. Read variants are split by actual versus original date and by the mine,
 * pending, snoozed, taken or active states their names state.
 */
package com.zallavia.db.base.dao

import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User

import java.sql.SQLException
import java.util.Date

interface ScheduleItemDao {

    /**
     * Only five list methods here return a non-null List:
     * getMinePendingAndSnoozeScheduleItemsBetweenDates, getMinePendingSnoozedMissedItemsForDate,
     * getItemsByIds, getUserNotSyncedToServerScheduleItem and
     * getScheduledNotEqualsToEncryptedVersion. Every other list result, this one included, must be
     * null-checked.
     */
    fun getAllActiveScheduleItems(): List<ScheduleItem>?

    fun getAllGeoScheduleItems(): List<ScheduleItem>?

    fun getAllGeoScheduleItems(location: String): List<ScheduleItem>?

    fun getActiveScheduleItemsBetweenDatesSorted(groupId: Int, start: Date, end: Date): List<ScheduleItem>?

    fun getPendingScheduleItemsBetweenDatesSorted(start: Date, end: Date): List<ScheduleItem>?

    fun getTakenItemsBetweenDates(groupClientId: Int, start: Date, end: Date, descending: Boolean): List<ScheduleItem>?

    fun getItemsFromDate(date: Date): List<ScheduleItem>?

    fun getMineScheduledActiveItemsFromDate(date: Date): List<ScheduleItem>?

    fun getScheduledPendingItemsFromDate(date: Date): List<ScheduleItem>?

    fun getItemsFromDateSortedById(date: Date): List<ScheduleItem>?

    fun getActiveScheduleItemsByGroupBetweenDates(groupId: Int, start: Date, end: Date): List<ScheduleItem>?

    fun getScheduledNotDeletedItemsFromDateInclusiveByGroupId(itemsFromDate: Date, groupId: Long): List<ScheduleItem>?

    fun getPendingAndSnoozeScheduleItemsBetweenDates(start: Date, end: Date): List<ScheduleItem>?

    fun getMinePendingAndSnoozeScheduleItemsBetweenDates(start: Date, end: Date): List<ScheduleItem>

    /**
     * Takes a single date rather than the start and end pair used by the pending-and-snooze query
     * just above.
     */
    fun getMinePendingSnoozedMissedItemsForDate(date: Date): List<ScheduleItem>

    /**
     * Writes one item and returns Unit, whereas updateScheduleItems returns a nullable list for a
     * batch.
     */
    fun updateSchedule(item: ScheduleItem)

    /**
     * Pairs such as this one and getScheduleBeforeDateByOriginalDate differ by which date their
     * names say is compared, actual or original. Choose by the field the caller's date came from.
     */
    fun getScheduleBeforeDate(date: Date): List<ScheduleItem>?

    fun getScheduleBeforeDateByOriginalDate(date: Date): List<ScheduleItem>?

    fun getMineScheduleItemBetweenDatesForNotification(start: Date, end: Date): List<ScheduleItem>?

    fun getAlertedUsersScheduleItemBetweenDatesForNotification(start: Date, end: Date): List<ScheduleItem>?

    fun getAllScheduleByActualDate(start: Date, end: Date): List<ScheduleItem>?

    fun getAllScheduleByOriginalDate(start: Date, end: Date): List<ScheduleItem>?

    fun getAllActiveScheduleByOriginalDate(start: Date, end: Date): List<ScheduleItem>?

    fun getUnhandledItems(start: Date, end: Date): List<ScheduleItem>?

    fun getNonMedFriendUnhandledItems(start: Date, end: Date): List<ScheduleItem>?

    fun getScheduledItemBetweenActualDateByUser(user: User, start: Date, end: Date): List<ScheduleItem>?

    fun getItemsByGroupId(groupId: Int): List<ScheduleItem>?

    fun getActiveItemsByGroupId(groupId: Int): List<ScheduleItem>?

    fun getFutureNonTakenScheduleItems(groupId: Int, start: Date): List<ScheduleItem>?

    fun updateScheduleItems(list: List<ScheduleItem>): List<ScheduleItem>?

    fun getScheduleItem(id: Int): ScheduleItem?

    @Throws(SQLException::class)
    fun getScheduleDataByServerId(serverId: Long): ScheduleItem?

    fun getLastActiveScheduleItemBeforeDate(groupId: Long, now: Date): ScheduleItem?

    fun getMissedScheduleByDate(start: Long, end: Long): List<ScheduleItem>?

    fun getItemsByIds(itemIds: List<Int>): List<ScheduleItem>

    /**
     * The group id is an Int here but a Long in getLatestScheduleItemForGroup just below. Status
     * filters also differ: getNextGroupItemAfterDateByStatus takes a nullable List of strings,
     * getLastGroupItemBeforeDateByStatus a single String.
     */
    fun getNextReminderByGroupId(groupId: Int): ScheduleItem?

    @Throws(SQLException::class)
    fun getLatestScheduleItemForGroup(groupId: Long): ScheduleItem?

    @Throws(SQLException::class)
    fun getLastGroupItem(group: ScheduleGroup): ScheduleItem?

    fun getScheduleItemsFromDate(group: ScheduleGroup, start: Date): List<ScheduleItem>?

    fun getScheduleItemsFromDateWithoutDosageValue(group: ScheduleGroup, start: Date): List<ScheduleItem>?

    fun getNextGroupItemAfterDateByStatus(group: ScheduleGroup, date: Date, status: List<String>?): ScheduleItem?

    fun getUserNextGroupItemByStatus(date: Date, statusList: List<String>?, userId: Int): ScheduleItem?

    fun getLastGroupItemBeforeDateByStatus(group: ScheduleGroup, date: Date, status: String): ScheduleItem?

    fun getLastTakenScheduleItemById(groupId: Int): ScheduleItem?

    fun getFirstScheduleItemAfterDate(groupUuid: String, startDate: Date): ScheduleItem?

    fun getItem(groupUuid: String, startDate: Date, creationDate: Date?, itemSchedule: ItemSchedule): ScheduleItem?

    fun getByOriginalTime(groupUuid: String, startDate: Date): ScheduleItem?

    fun getUserNotSyncedToServerScheduleItem(serverUserId: Long, hoursGraceToSync: Int): List<ScheduleItem>

    /**
     * limit is a Long while encryptedVersion is an Int. Likewise,
     * getUserNotSyncedToServerScheduleItem takes a Long server user id with an Int hour grace.
     */
    fun getScheduledNotEqualsToEncryptedVersion(limit: Long, encryptedVersion: Int): List<ScheduleItem>

    /**
     * Takes a MutableList, so the signature lets the implementation change the caller's list; pass
     * a copy if the original must stay as it is.
     */
    fun createOrUpdate(list: MutableList<ScheduleItem>): List<ScheduleItem>?

    @Throws(SQLException::class)
    fun getScheduleItemsByOriginalDateTime(originalDateTimeList: List<Date>): List<ScheduleItem>?

    fun getScheduledPendingItemsOfDeletedSuspendedGroups(): List<ScheduleItem>?

    @Throws(SQLException::class)
    fun deleteItemsList(list: List<ScheduleItem>)

    /**
     * Has no parameters, so no user or group argument narrows its scope.
     */
    fun deleteItemWithoutGroup()

    fun getActiveItemsFromDateByGroupId(date: Date, groupId: Long): List<ScheduleItem>?

    fun getFutureNonTakenScheduleItemsWithDoses(group: ScheduleGroup, start: Date): List<ScheduleItem>?

    fun hasGroupScheduleItemAtTime(groupId: Int, time: Date): Boolean

    /**
     * Deletes by Int item id and, unlike deleteItemsList, declares no SQLException.
     */
    fun deleteScheduleItem(itemId: Int)

    /**
     * SCHEDULED - only using schedule items of scheduled groups
     * ASNEEDED - only using schedule items of as needed groups
     * BOTH - AS NEEDED AND SCHEDULED
     */
    enum class ItemSchedule {
        // getItem is the only method here taking ItemSchedule, alongside a group uuid, a start
        // date and a nullable creation date.
        SCHEDULED,
        ASNEEDED,
        BOTH
    }
}
