/*
 * Database storage whose project key and first screen come from the constructor rather than fixed
 * constants.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

class UniversalDatabaseStorage(
    roomContentDao: RoomContentDao,
    analyticService: AnalyticService,
    override val projectKey: String,
    override val firstScreenKey: String
) : DatabaseStorage(roomContentDao, analyticService)
