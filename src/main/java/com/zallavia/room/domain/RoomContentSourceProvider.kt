/*
 * Supplies a RoomContentSource instance to callers.
 */
package com.zallavia.room.domain

interface RoomContentSourceProvider {
    fun provideRoomContentSource(): RoomContentSource
}
