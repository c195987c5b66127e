/*
 * Binds the inherited DatabaseStorage to one project by overriding only its first-screen key and
 * project key.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

class NordocetDatabaseStorage(
    roomContentDao: RoomContentDao,
    analyticService: AnalyticService
) : DatabaseStorage(roomContentDao, analyticService) {

    override val firstScreenKey = "main"

    override val projectKey = "NORDOCET"
}
