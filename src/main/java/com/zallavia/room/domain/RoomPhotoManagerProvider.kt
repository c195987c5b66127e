/*
 * Supplies a RoomPhotoProvider through getRoomPhotoProvider.
 */
package com.zallavia.room.domain

interface RoomPhotoManagerProvider {
    fun getRoomPhotoProvider(): RoomPhotoProvider
}
