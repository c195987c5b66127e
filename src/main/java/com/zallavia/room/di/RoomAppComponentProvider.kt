/*
 * Supplies two RoomComponent graphs, one for project rooms and one for tracker rooms.
 */
package com.zallavia.room.di

import com.zallavia.room.di.room.RoomComponent

interface RoomAppComponentProvider {
    fun getRoomProjectComponent(): RoomComponent

    fun getRoomTrackerComponent(): RoomComponent
}
