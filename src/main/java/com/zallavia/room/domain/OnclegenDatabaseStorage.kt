/*
 * Binds the inherited DatabaseStorage to one project by overriding only its first-screen key and
 * project key.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

internal class OnclegenDatabaseStorage(
    roomContentDao: RoomContentDao,
    analyticService: AnalyticService
) : DatabaseStorage(roomContentDao, analyticService) {

    override val firstScreenKey = "onclegen"

    override val projectKey = "ONCLE_DEMO"
}
