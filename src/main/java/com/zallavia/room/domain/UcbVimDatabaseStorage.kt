/*
 * Database storage fixed to project key UCB_US_VIM, with "main" as its first screen.
 */
package com.zallavia.room.domain

import com.zallavia.room.database.RoomContentDao

class UcbVimDatabaseStorage(roomContentDao: RoomContentDao, analyticService: AnalyticService) : DatabaseStorage(roomContentDao, analyticService){

    override val projectKey: String = "UCB_US_VIM"
    override val firstScreenKey="main"

}
