/*
 * Declares tracker-data lookups that return rows as string-keyed maps rather than typed objects.
 * They cover active and all groups, a group's active items, the last item, items in a date range
 * or at an actual time, and the first item time.
 */
package com.zallavia.multiplatform.services

interface MesTrackersDbProvider {
    fun getAllActiveGroups(): List<Map<String, Any?>>?

    @Throws(InterruptedException::class)
    fun getTrackerGroup(uuid: String): Map<String, Any?>?
    fun getAllTrackerGroups(userServerId: Int): List<Map<String, Any?>>?

    fun getAllActiveItems(groupUuid: String): List<Map<String, Any?>>?

    @Throws(InterruptedException::class)
    fun getLastTrackerItem(uuid: String): Map<String, Any?>?
    fun getTrackerItemsBetweenDate(groupUuid: String, start: Long, end: Long, descending: Boolean): List<Map<String, Any?>>?
    fun getTrackerItemsByActualTime(groupUuid: String, origTime: Long): Map<String, Any>?
    fun getFirstItemTime(groupUuid: String): Long?
}
