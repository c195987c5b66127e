/*
 * Converts legacy measurement records into tracker groups and tracker items held as maps. Records
 * are grouped by user and then by type, and each user/type pair yields one group built from its
 * newest record's unit and group UUID. Every record in that pair becomes an item that links to the
 * group and is passed through TrackerUnitsConverter.normalizeToDefault. All groups and items are
 * returned together in one TrackersUpgradeManager.Result.
 */
package com.zallavia.multiplatform.trackers.measurements

import com.zallavia.multiplatform.common.MpUtils
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.scheduler.MesLogLevel
import com.zallavia.multiplatform.trackers.TrackersUpgradeManager
import com.zallavia.multiplatform.trackers.units.TrackerUnitsConverter

class MeasurementsToTrackersMigration(private val clientInterop: ClientInterop) {
    fun migrate(measurementList: List<MpMeasurementDto>): TrackersUpgradeManager.Result {

        val allMpTrackerGroups = mutableListOf<Map<String, Any?>>()
        val allMpTrackerItems = mutableListOf<Map<String, Any?>>()

        val measurementsByUser = measurementList.groupBy({it.userId}, {it})

        measurementsByUser.forEach{(userId, userMeasurements) ->
            val measurementsByType = userMeasurements.groupBy({it.type}, {it})

            measurementsByType.forEach { (type, typeMeasurements) ->
                val lastMeasurement = typeMeasurements.maxByOrNull { it.timestamp }!!
                val unit = lastMeasurement.unit?.lowercase()
                // Without a stored group UUID a random one is generated, so repeated runs over the
                // same input give different group UUIDs.
                val groupUuid = lastMeasurement.groupUuid ?: MpUtils().randomUuid()
                val mpTrackerGroup = createTrackerGroup(userId, type, unit, groupUuid)
                val mpTrackerItems = typeMeasurements.map { measurement ->
                    createTrackerItem(mpTrackerGroup, measurement)
                }

                allMpTrackerGroups.add(mpTrackerGroup)
                allMpTrackerItems.addAll(mpTrackerItems)

                clientInterop.mesLogger?.log(
                    MesLogLevel.DEBUG,
                    "${"MeasurementsToTrackersMigration"}: generated $type group $groupUuid and ${mpTrackerItems.count()} item(s)"
                )
            }
        }

        return TrackersUpgradeManager.Result(allMpTrackerGroups, allMpTrackerItems)
    }

    private fun createTrackerGroup(userId: Long, type: String, unit: String?, groupUuid: String): Map<String, Any?> {
        val factory = TrackerGroupMigrationFactory(clientInterop, userId)
        return factory.create(type, unit, groupUuid)
    }

    private fun createTrackerItem(mpTrackerGroup: Map<String, Any?>, measurement: MpMeasurementDto): Map<String, Any?> {
        val factory = TrackerItemMigrationFactory()
        val mpTrackerItem = factory.create(measurement, mpTrackerGroup)
        // The returned item is the converter's output, not the map the factory built.
        return TrackerUnitsConverter.normalizeToDefault(mpTrackerItem.toMutableMap())
    }
}
