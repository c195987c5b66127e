/*
 * Specializes DatabaseStorage with its own project key and first-screen key "main", forwarding the
 * DAO and analytics service unchanged.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

class ImbruvicaDatabaseStorage (
    roomContentDao: RoomContentDao,
    analyticService: AnalyticService
) : DatabaseStorage(roomContentDao, analyticService) {
    override val firstScreenKey: String
        get() = "main"

    override val projectKey: String
        get() = "PCYC_US_IMB"
}
