/*
 * Bridges the database manager's schedule-item queries and writes to the ScheduleItem model by
 * converting every row with ScheduleConverter and the optional Cryptographer. Each read fetches
 * ScheduleItemEntity rows from the DatabaseManager singleton and then converts them. List reads go
 * through toModel, which drops and reports rows that fail to convert, while single-item reads call
 * the converter directly so their errors reach the caller. Writes turn models into entities first,
 * through toEntity or the converter, and then pass them to the manager. The cryptographer
 * reference is the only state and is handed to every conversion.
 */
package com.zallavia.db.security.dao

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.db.base.dao.ScheduleItemDao
import com.zallavia.db.converters.ScheduleConverter
import com.zallavia.db.security.cipher.Cryptographer
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.model.dataobject.User
import com.zallavia.orm.db.DatabaseManager
import com.zallavia.orm.entities.ScheduleItemEntity
import java.sql.SQLException
import java.util.Date

/**
 * The cryptographer may be null; it is passed as is to each ScheduleConverter call, and without
 * one the geo location search uses the plain string.
 */
class ScheduleItemDaoImpl(private val cryptographer: Cryptographer?) : ScheduleItemDao {
    /**
     * The getter calls DatabaseManager.getInstance() on every access, so no manager reference is
     * held by this object.
     */
    val db: DatabaseManager
        get() = DatabaseManager.getInstance()

    /**
     * Only built in toModel as the Crashlytics report for a row that could not be converted; its
     * message is the entity's toString, and it is not thrown.
     */
    class ScheduleItemConversionException(mes: String) : Exception(mes)

    /**
     * A null input gives an empty list, never null, so every override that returns toModel's
     * result returns a non-null list. A row whose conversion throws is skipped and the order of
     * the others is kept: 5 entities with the third failing give 4 models in order 1, 2, 4, 5.
     */
    private fun toModel(itemEntities: List<ScheduleItemEntity>?): List<ScheduleItem> {
        if (itemEntities == null) return listOf()
        val items = arrayListOf<ScheduleItem>()
        for (scheduleItemEntity in itemEntities) {
            try {
                items.add(ScheduleConverter().toModel(scheduleItemEntity, cryptographer))
            } catch (e: Exception) { //report item that cannot convert to Crashlytics
                // The row is reported and the loop goes on with the next entity, so one bad row
                // does not fail the whole read.
                FirebaseCrashlytics.getInstance()
                    .recordException(ScheduleItemConversionException(scheduleItemEntity.toString()))
            }
        }
        return items
    }

    /**
     * Null in gives null out. Unlike toModel, a conversion error is not caught here, so it reaches
     * the caller before any database call is made.
     */
    private fun toEntity(modelList: List<ScheduleItem>?): List<ScheduleItemEntity>? = modelList?.map {
        ScheduleConverter().toEntity(it, cryptographer)
    }

    override fun getItem(groupUuid: String, startDate: Date, creationDate: Date?, itemSchedule: ScheduleItemDao.ItemSchedule): ScheduleItem? {
        // Maps the requested kind to a filter on the row's isScheduled flag: ASNEEDED matches
        // false, SCHEDULED matches true, and any other value gives null, which matches both.
        val scheduled = when (itemSchedule) {
            ScheduleItemDao.ItemSchedule.ASNEEDED -> false
            ScheduleItemDao.ItemSchedule.SCHEDULED -> true
            else -> null
        }
        // The item is picked from every row for this group and start date, by creation date and,
        // unless BOTH is asked for, by the row's schedule kind.
        val entities = db.getItems(groupUuid, startDate)
        // creation dates are compared at second precision
        return entities?.find {
            // Both sides are truncated to whole seconds, so 1700000000123 ms and 1700000000987 ms
            // both become 1700000000 and match. If creationDate is null, each row is compared with
            // itself, so the first row of the asked kind is taken.
            it.creationDate.time / 1000 == (creationDate
                ?: it.creationDate).time / 1000 && (scheduled == null || scheduled == it.isScheduled)
        }?.let {
            // Only the first match is converted. A conversion error here is not caught, unlike in
            // toModel. The result is null when the manager returns null or no row matches.
            ScheduleConverter().toModel(it, cryptographer)
        }
    }

    override fun getPendingAndSnoozeScheduleItemsBetweenDates(start: Date, end: Date): List<ScheduleItem>? {
        // List reads like this one rely on toModel, so a null from the manager turns into an empty
        // list and rows that cannot be converted are left out.
        val list = db.getPendingAndSnoozeScheduleItemsBetweenDates(start, end)
        return toModel(list)
    }

    override fun getActiveScheduleItemsBetweenDatesSorted(groupId: Int, start: Date, end: Date): List<ScheduleItem>? {
        val list = db.getActiveScheduleItemsBetweenDatesSorted(groupId, start, end)
        return toModel(list)
    }

    override fun getFutureNonTakenScheduleItems(groupId: Int, start: Date): List<ScheduleItem>? {
        val list = db.getFutureNonTakenScheduleItems(groupId, start)
        return toModel(list)
    }

    override fun getByOriginalTime(groupUuid: String, startDate: Date): ScheduleItem? {
        // Single-row reads return null at once when the manager finds nothing; otherwise the row
        // is converted directly and any conversion error goes to the caller.
        val entity = db.getScheduleItemByOriginalTime(groupUuid, startDate) ?: return null
        return ScheduleConverter().toModel(entity, cryptographer)
    }

    override fun getFirstScheduleItemAfterDate(groupUuid: String, startDate: Date): ScheduleItem? {
        val entity = db.getFirstScheduleItemAfterDate(groupUuid, startDate) ?: return null
        return ScheduleConverter().toModel(entity, cryptographer)
    }

    override fun getScheduleItemsFromDate(group: ScheduleGroup, start: Date): List<ScheduleItem>? {
        // Only the group's id is used in the query; the rest of the ScheduleGroup is ignored.
        val list = db.getScheduleItemsFromDate(group.id, start)
        return toModel(list)
    }

    override fun getScheduleItemsFromDateWithoutDosageValue(group: ScheduleGroup, start: Date): List<ScheduleItem>? {
        val list = db.getScheduleItemsFromDateWithoutDosageValue(group.id, start)
        return toModel(list)
    }

    override fun getLastTakenScheduleItemById(groupId: Int): ScheduleItem? {
        val entity = db.getLastTakenScheduleItemById(groupId) ?: return null
        return ScheduleConverter().toModel(entity, cryptographer)
    }

    override fun getTakenItemsBetweenDates(groupClientId: Int, start: Date, end: Date, descending: Boolean): List<ScheduleItem>? {
        // Unlike most list reads here, a null from the manager is returned as null through the
        // elvis instead of becoming an empty list.
        val entityList = db.getTakenItemsBetweenDates(groupClientId, start, end, descending) ?: return null
        return toModel(entityList)
    }

    override fun getUserNotSyncedToServerScheduleItem(serverUserId: Long, hoursGraceToSync: Int): List<ScheduleItem> {
        // The declared return type is non-null, which holds because toModel never returns null.
        return toModel(db.getUserNotSyncedToServerScheduleItem(serverUserId, hoursGraceToSync))
    }

    /**
     * The isMine filter runs on entities before conversion, so rows of other users are never
     * converted. If the manager returns null, the safe call skips the filter, run passes null to
     * toModel, and the result is an empty list.
     */
    override fun getMineScheduledActiveItemsFromDate(date: Date): List<ScheduleItem>? =
        db.getScheduledActiveItemsFromDate(date)?.filter {
            it.group.user.isMine
        }.run { toModel(this) }

    override fun getMineScheduleItemBetweenDatesForNotification(start: Date, end: Date): List<ScheduleItem>? {
        return toModel(db.getMineScheduleItemBetweenDatesForNotification(start, end))
    }

    override fun getAlertedUsersScheduleItemBetweenDatesForNotification(start: Date, end: Date): List<ScheduleItem>? {
        return toModel(db.getAlertedUsersScheduleItemBetweenDatesForNotification(start, end))
    }

    override fun hasGroupScheduleItemAtTime(groupId: Int, time: Date): Boolean {
        // Returns the manager's answer directly; nothing is converted.
        return db.hasGroupScheduleItemAtTime(groupId, time)
    }

    override fun getItemsByIds(itemIds: List<Int>): List<ScheduleItem> {
        // Rows that fail to convert are dropped, so the result can hold fewer items than the ids
        // passed in.
        return toModel(db.getItemsByIds(itemIds))
    }

    override fun getLastActiveScheduleItemBeforeDate(groupId: Long, now: Date): ScheduleItem? {
        val scheduleItem = db.getLastActiveScheduleItemBeforeDate(groupId, now) ?: return null
        return ScheduleConverter().toModel(scheduleItem, cryptographer)

    }

    override fun getScheduledNotDeletedItemsFromDateInclusiveByGroupId(itemsFromDate: Date, groupId: Long): List<ScheduleItem>? {
        return toModel(db.getScheduledNotDeletedItemsFromDateInclusiveByGroupId(itemsFromDate, groupId))
    }

    override fun getAllScheduleByActualDate(start: Date, end: Date): List<ScheduleItem>? =
        toModel(db.getAllScheduleByActualDate(start, end))

    override fun getAllScheduleByOriginalDate(start: Date, end: Date): List<ScheduleItem>? =
        toModel(db.getAllScheduleByOriginalDate(start, end))

    override fun getAllActiveScheduleByOriginalDate(start: Date, end: Date): List<ScheduleItem>? =
        toModel(db.getActiveScheduleByOriginalDate(start, end))

    /**
     * The start and end bounds are forwarded unchanged, and the rows go through toModel.
     */
    override fun getUnhandledItems(start: Date, end: Date): List<ScheduleItem>? = toModel(db.getUnhandledItems(start, end))
    override fun getNonMedFriendUnhandledItems(start: Date, end: Date): List<ScheduleItem>? = toModel(db.getNonMedFriendUnhandledItems(start, end))

    override fun getScheduledItemBetweenActualDateByUser(
        user: User,
        start: Date,
        end: Date
    ): List<ScheduleItem>? = toModel(db.getScheduledItemBetweenActualDateByUser(user.id, start, end))

    @Throws(SQLException::class)
    override fun getLastGroupItem(group: ScheduleGroup): ScheduleItem? {
        // The query is keyed by group.id only.
        val item = db.getLastGroupItem(group.id) ?: return null
        return ScheduleConverter().toModel(item, cryptographer)
    }

    override fun getLatestScheduleItemForGroup(groupId: Long): ScheduleItem? {
        val item = db.getLatestScheduleItemForGroup(groupId) ?: return null
        return ScheduleConverter().toModel(item, cryptographer)
    }

    override fun getPendingScheduleItemsBetweenDatesSorted(start: Date, end: Date): List<ScheduleItem>? {
        val list = db.getPendingScheduleItemsBetweenDatesSorted(start, end)
        return toModel(list)
    }

    override fun getLastGroupItemBeforeDateByStatus(group: ScheduleGroup, date: Date, status: String): ScheduleItem? {
        val item = db.getLastGroupItemBeforeDateByStatus(group.id, date, status) ?: return null
        return ScheduleConverter().toModel(item, cryptographer)
    }

    override fun getNextGroupItemAfterDateByStatus(group: ScheduleGroup, date: Date, status: List<String>?): ScheduleItem? {
        // The status list may be null and is passed through as is; what null means is decided by
        // the manager's query.
        val item = db.getNextGroupItemAfterDateByStatus(group.id, date, status) ?: return null
        return ScheduleConverter().toModel(item, cryptographer)
    }

    override fun getScheduledPendingItemsFromDate(date: Date): List<ScheduleItem>? =
        toModel(db.getScheduledPendingItemsFromDate(date))

    override fun getScheduledPendingItemsOfDeletedSuspendedGroups(): List<ScheduleItem>? =
        toModel(db.getScheduledPendingItemsOfDeletedSuspendedGroups())

    override fun getItemsFromDateSortedById(date: Date): List<ScheduleItem>? {
        return toModel(db.getItemsFromDateSortedById(date))
    }

    override fun getItemsFromDate(date: Date): List<ScheduleItem>? {
        return toModel(db.getItemsFromDate(date))
    }

    override fun getItemsByGroupId(groupId: Int): List<ScheduleItem>? {
        return toModel(db.getAllScheduleItems(groupId))
    }

    override fun getActiveItemsByGroupId(groupId: Int): List<ScheduleItem>? {
        return toModel(db.getActiveGroupItems(groupId))
    }

    override fun getAllActiveScheduleItems(): List<ScheduleItem>? {
        return toModel(db.getAllActiveScheduleItems())
    }

    override fun getScheduleBeforeDate(date: Date): List<ScheduleItem>? {
        return toModel(db.getScheduleBeforeDate(date))
    }

    override fun getScheduleBeforeDateByOriginalDate(date: Date): List<ScheduleItem>? {
        return toModel(db.getScheduleBeforeDateByOriginalDate(date))
    }

    @Throws(SQLException::class)
    override fun getScheduleItemsByOriginalDateTime(originalDateTimeList: List<Date>): List<ScheduleItem>? {
        return toModel(db.getScheduleItemsByOriginalDateTime(originalDateTimeList))
    }

    /**
     * The bounds here are Long values rather than Date objects, and both are forwarded unchanged.
     */
    override fun getMissedScheduleByDate(start: Long, end: Long): List<ScheduleItem>? = toModel(db.getMissedScheduleByDate(start, end))

    override fun getMinePendingAndSnoozeScheduleItemsBetweenDates(start: Date, end: Date): List<ScheduleItem> {
        return toModel(db.getMinePendingAndSnoozeScheduleItemsBetweenDates(start, end))
    }

    override fun getMinePendingSnoozedMissedItemsForDate(date: Date): List<ScheduleItem> {
        return toModel(db.getMinePendingSnoozedMissedItemsForDate(date))
    }

    override fun getNextReminderByGroupId(groupId: Int): ScheduleItem? {
        val item = db.getNextReminder(groupId) ?: return null
        // Uses the manager's getNextReminder query; a missing row gives null.
        return ScheduleConverter().toModel(item, cryptographer)
    }

    override fun getUserNextGroupItemByStatus(date: Date, statusList: List<String>?, userId: Int): ScheduleItem? {
        val item = db.getUserNextGroupItemByStatus(date, statusList, userId) ?: return null
        return ScheduleConverter().toModel(item, cryptographer)
    }

    override fun getActiveScheduleItemsByGroupBetweenDates(groupId: Int, start: Date, end: Date): List<ScheduleItem>? {
        return toModel(db.getActiveScheduleItemsByGroupBetweenDates(groupId, start, end))
    }

    override fun getScheduleItem(id: Int): ScheduleItem? {
        val item = db.getScheduleDataById(id) ?: return null
        return ScheduleConverter().toModel(item, cryptographer)
    }

    @Throws(SQLException::class)
    override fun getScheduleDataByServerId(serverId: Long): ScheduleItem? {
        val item = db.getScheduleDataByServerId(serverId) ?: return null
        return ScheduleConverter().toModel(item, cryptographer)
    }

    override fun getAllGeoScheduleItems(): List<ScheduleItem>? {
        // This overload passes null as the location argument to the same manager query used by the
        // filtered overload.
        return toModel(db.getAllGeoScheduleItems(null))
    }

    override fun getAllGeoScheduleItems(location: String): List<ScheduleItem>? {
        // The search value is encrypted with the cryptographer when one is present and passed as
        // given otherwise. This matches the way stored rows are converted with the same
        // cryptographer.
        return toModel(db.getAllGeoScheduleItems(cryptographer?.encrypt(location) ?: location))
    }

    override fun getFutureNonTakenScheduleItemsWithDoses(group: ScheduleGroup, start: Date): List<ScheduleItem>? {
        return toModel(db.getFutureNonTakenScheduleItemsWithDoses(group.id, start))
    }

    override fun getActiveItemsFromDateByGroupId(date: Date, groupId: Long): List<ScheduleItem>? {
        return toModel(db.getActiveItemsFromDateByGroupId(date, groupId))
    }

    override fun deleteScheduleItem(itemId: Int) {
        db.deleteScheduleItem(itemId)
    }

    override fun deleteItemWithoutGroup() {
        db.deleteItemWithoutGroup()
    }

    @Throws(SQLException::class)
    override fun deleteItemsList(list: List<ScheduleItem>) {
        // With a non-null list, toEntity returns a non-null list; if any item fails to convert,
        // the exception is thrown before anything is deleted.
        db.deleteItemsList(toEntity(list))
    }

    override fun updateSchedule(item: ScheduleItem) {
        // The conversion runs before the manager call, so a conversion error leaves the database
        // untouched.
        db.updateSchedule(ScheduleConverter().toEntity(item, cryptographer))
    }

    /**
     * Returns the same list instance it received, unchanged; the stored rows are not read back.
     */
    override fun updateScheduleItems(list: List<ScheduleItem>): List<ScheduleItem>? {
        db.updateScheduleItems(toEntity(list))
        return list
    }

    /**
     * The caller's list is changed in place: its contents are replaced by the converted rows the
     * manager returns, and the same instance is returned. Because toModel drops rows that fail to
     * convert, the list can shrink: 3 items in, 3 rows back, 1 failing conversion leaves 2. A null
     * result from the manager empties it.
     */
    override fun createOrUpdate(list: MutableList<ScheduleItem>): List<ScheduleItem>? {
        val itemList = db.createOrUpdateScheduleItems(toEntity(list))
        toModel(itemList).also {
            // Clearing happens only after the manager call and the conversion are done, so an
            // exception from the database leaves the caller's list as it was.
            list.clear()
            list.addAll(it)
        }
        return list
    }

    override fun getScheduledNotEqualsToEncryptedVersion(limit: Long, encryptedVersion: Int): List<ScheduleItem> {
        // The limit and the version number are forwarded unchanged, and the rows are converted
        // with the current cryptographer.
        return toModel(db.getScheduledNotEqualsToEncryptedVersion(limit, encryptedVersion))
    }
}
