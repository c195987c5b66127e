/*
 * Gives the camera screen access to PhotoManager. It saves a captured frame as a temporary photo
 * and returns its id, and it loads a thumbnail bitmap for a photo id. Both work only on API level
 * M and above; below that, fallbacks are returned instead.
 */
package com.zallavia.android.base.addmed.templates.camera

import android.graphics.Bitmap
import android.os.Build

import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.lifecycle.ViewModel

import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager
import com.zallavia.model.dataobject.User

import javax.inject.Inject
import javax.inject.Named

class CameraTemplateViewModel @Inject constructor(
    @Named("currentUser")
    private val user: User?,
    private val photoManager: PhotoManager
) : ViewModel() {
    fun savePhoto(imageProxy: ImageProxy, metadata : ImageCapture.Metadata):String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API M nothing is saved, and this fixed message is returned where a photo id
            // would be.
            return "Android API not supported"
        } else {
            return photoManager.saveTempPhoto(imageProxy, metadata, 0)
        }
    }

    suspend fun getThumbnail(
        photoId: String
    ): Bitmap? {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API M no thumbnail is loaded, so the caller shows no preview image.
            null
        } else {
            photoManager.getThumbnailBitmap(photoId, 0, "tracker_item")
        }
    }

}
