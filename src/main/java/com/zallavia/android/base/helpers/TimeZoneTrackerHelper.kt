/*
 * Moves every active tracker group to a new time zone by saving each change locally and then
 * sending it to the server. Groups already in the new zone are skipped, so calling again with the
 * same id changes nothing.
 */
package com.zallavia.android.base.helpers

import com.zallavia.android.maestrolink.di.implementaions.TrackerServerApi
import com.zallavia.common.Mlog
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.model.room_db.dao.TrackerGroupModelDao

class TimeZoneTrackerHelper(
    private val trackerGroupDao: TrackerGroupModelDao,
    private val trackerServerApi: TrackerServerApi
) {

    suspend fun changeTimeZone(newTimeZoneId: String) {
        Mlog.monitor("TimeZoneTrackerHelper.changeTimeZone")

        val allActive = trackerGroupDao.getAllActive() ?: return

        for (item in allActive) {

            val currGroupTimeZoneId = item.data["time_zone"]
            if (currGroupTimeZoneId == newTimeZoneId) {
                continue
            }

            // Writes into the group's own data map through a cast, then stamps a fresh client
            // version time so the updated copy carries this edit.
            @Suppress("UNCHECKED_CAST")
            (item.data as MutableMap<String, Any?>)["time_zone"] = newTimeZoneId
            item.clientEntityVersion = TrueTime.time()

            trackerGroupDao.update(item)
            trackerServerApi.saveTrackerGroup(item, true)
        }
    }
}
