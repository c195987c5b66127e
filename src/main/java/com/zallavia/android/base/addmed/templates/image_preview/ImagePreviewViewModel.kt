package com.zallavia.android.base.addmed.templates.image_preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper
import java.io.File
import javax.inject.Inject

class ImagePreviewViewModel @Inject constructor(private val fileUploadManager: FileUploadManager) :
    ViewModel() {

    /**
     * Result HashMap from where all the images are retrieved
     */
    lateinit var result: HashMap<String, Any>

    /**
     * LiveData with a list of Files of images
     */
    val imageFilesLiveData  = MutableLiveData<List<File>>()

    /**
     * Loads the image files listed under the model's image list property
     */
    fun setModel(model: ImagePreviewModel) {
         // Yields an empty list when the property is missing, is not a list, or has no String
         // entries. Non-String entries are dropped silently.
         imageFilesLiveData.value = model.imageListProperty?.let {
             MesTemplateFlowHelper(ClientInteropInstance).getPropertyValue(result, it)
        }?.let { it as? List<*> } ?.filterIsInstance(String::class.java)?.let {
            fileUploadManager.getFileList(it)
        } ?: emptyList()

    }

}
