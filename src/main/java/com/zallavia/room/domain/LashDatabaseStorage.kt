/*
 * Binds DatabaseStorage to one fixed project key and first-screen key "main", handing both
 * constructor dependencies to the base class.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

class LashDatabaseStorage (
    roomContentDao: RoomContentDao,
    analyticService: AnalyticService
) : DatabaseStorage(roomContentDao, analyticService) {
    override val firstScreenKey: String
        get() = "main"

    override val projectKey: String
        get() = "LASH_US_DUP"
}
