/*
 * Saves a cropped bitmap as a temporary photo and records its id for the template flow, then
 * signals which screen option to continue with. The result map collects property values, and
 * actionLiveData carries the chosen option. Both photo calls do nothing on API levels below 23
 * (M).
 */
package com.zallavia.android.base.addmed.templates.crop_image

import android.graphics.Bitmap
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.di.implementaions.photo.PhotoManager
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.model.dataobject.User
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import com.zallavia.network.v3.dt.screen.ScreenOption
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

private val TAG = CropImageViewModel::class.simpleName

class CropImageViewModel @Inject constructor(
    @Named("currentUser") private val user: User?,
    private val photoManager: PhotoManager
) : ViewModel() {
    /**
     * Property values written through MesTemplateFlowHelper under the template's property names.
     */
    val result: MutableMap<String, Any?> = HashMap()
    val actionLiveData = SingleLiveEvent<ScreenOption>()

    private val mesTemplateFLowHelper = MesTemplateFlowHelper(ClientInteropInstance)

    suspend fun getThumbnail(photoId: String): Bitmap? {
        // Below API 23 no thumbnail is fetched and null is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null
        }
        return photoManager.getThumbnailBitmap(photoId, 0, "tracker_item")
    }

    fun saveBitmap(bitmap: Bitmap?, targetProperty: String?, screenOption: ScreenOption) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || bitmap == null) {
            return
        }
        // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared. Any
        // exception is logged by the handler, and then no option is emitted.
        viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
            Mlog.e(TAG, "Failed to save temp photo", ex, true)
        }) {
            val imageId = photoManager.saveTempPhoto(bitmap, 0)
            targetProperty?.let { property ->
                imageId?.let { mesTemplateFLowHelper.setPropertyValue(result, property, it) }
            }
            // Set only after the photo is saved and its id is stored, so observers see the result
            // already filled in.
            actionLiveData.value = screenOption
        }
    }
}
