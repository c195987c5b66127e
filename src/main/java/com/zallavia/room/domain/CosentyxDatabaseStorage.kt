/*
 * Specializes DatabaseStorage with fixed project and first-screen keys, passing its DAO and
 * analytics service straight to the base class.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

class CosentyxDatabaseStorage(
    roomContentDao: RoomContentDao,
    analyticService: AnalyticService
) : DatabaseStorage(roomContentDao, analyticService) {

    override val firstScreenKey: String
        get() = "cosentyx"

    override val projectKey: String
        get() = "NOVARTIS_US_COS"
}
