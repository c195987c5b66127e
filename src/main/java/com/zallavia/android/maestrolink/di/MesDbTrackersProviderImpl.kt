/*
 * Adapts the Room tracker DAOs to the multiplatform tracker provider, turning each group or item
 * entity into a Map through toMap so shared code gets plain key-value data. Single-entity lookups
 * run inside runBlocking to return synchronously, while list queries call the DAO directly.
 */
package com.zallavia.android.maestrolink.di

import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import com.zallavia.model.room_db.dao.TrackerItemModelDao
import com.zallavia.multiplatform.services.MesTrackersDbProvider
import kotlinx.coroutines.runBlocking
import kotlin.comparisons.compareBy

class MesDbTrackersProviderImpl(
    private val itemDao: TrackerItemModelDao,
    private val groupDao: TrackerGroupModelDao
): MesTrackersDbProvider {
    override fun getAllActiveGroups(): List<Map<String, Any>>? {
        return groupDao.getAllActive()?.map { it.toMap() }
    }

    override fun getAllActiveItems(groupUuid: String): List<Map<String, Any>>? {
        return itemDao.getAllActive(groupUuid)?.map { it.toMap() }
    }

    override fun getAllTrackerGroups(userServerId: Int): List<Map<String, Any>>? {
        // Sorts ascending by trackedTime with ties broken by clientEntityVersion, then reverses,
        // so the most recently tracked group comes first; with equal times of 5 and versions 2 and
        // 3, the version 3 group comes first.
        return groupDao.getActiveWithLastTrackedTime(userServerId)
            ?.sortedWith(compareBy(
                { item -> item.trackedTime },
                { item -> item.trackerGroup.clientEntityVersion }
            ))
            ?.asReversed()
            ?.map { it.trackerGroup.toMap() }
    }

    override fun getLastTrackerItem(uuid: String): Map<String, Any>? {
        // runBlocking blocks the calling thread until the lookup finishes.
        return runBlocking { itemDao.getLastActive(uuid)?.toMap() }
    }

    override fun getTrackerGroup(uuid: String): Map<String, Any>? {
        return runBlocking { groupDao.getActive(uuid)?.toMap() }
    }

    override fun getTrackerItemsBetweenDate(
        groupUuid: String,
        start: Long,
        end: Long,
        descending: Boolean
    ): List<Map<String, Any>>? {
        val items = if(descending)
            itemDao.getActiveBetweenDesc(groupUuid, start, end)
        else
            itemDao.getActiveBetweenAsc(groupUuid, start, end)

        // An empty result becomes null, so callers get null rather than an empty list when no item
        // falls in the range.
        return items
            .map { it.toMap() }
            .takeIf { it.isNotEmpty() }
    }

    override fun getTrackerItemsByActualTime(groupUuid: String, origTime: Long): Map<String, Any>? {
        return runBlocking { itemDao.getActive(groupUuid, origTime)?.toMap() }
    }

    override fun getFirstItemTime(groupUuid: String): Long? {
        return itemDao.getFirstItemTime(groupUuid)
    }
}
