/*
 * Database storage fixed to project key UCB_US_BRI, with "main" as its first screen.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

class UcbBriDatabaseStorage(roomContentDao: RoomContentDao, analyticService: AnalyticService) : DatabaseStorage(roomContentDao, analyticService){

    override val projectKey: String = "UCB_US_BRI"
    override val firstScreenKey = "main"
}
