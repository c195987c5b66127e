/*
 * Declares suspending lookups that return a photo, its thumbnail or a photo by name as a Bitmap,
 * or null; catalogue is optional.
 */
package com.zallavia.room.domain

import android.graphics.Bitmap

interface RoomPhotoProvider {
    suspend fun getBitmapByName(photoName: String, userId: Int, catalogue: String? = null): Bitmap?

    suspend fun getThumbnailBitmap(photoId: String, userId: Int, catalogue: String? = null): Bitmap?

    suspend fun getPhotoBitmap(photoId: String, userId: Int, catalogue: String? = null): Bitmap?
}
