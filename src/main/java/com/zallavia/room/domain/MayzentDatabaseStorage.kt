/*
 * Binds the inherited DatabaseStorage to one project by overriding only its first-screen key and
 * project key.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

internal class MayzentDatabaseStorage(
    roomContentDao: RoomContentDao,
    analyticService: AnalyticService
) : DatabaseStorage(roomContentDao, analyticService) {

    override val firstScreenKey = "mayzent_page"

    override val projectKey = "NOVARTIS_US_MAY"
}
