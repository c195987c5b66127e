/*
 * Holds the state of one file upload screen. setModel copies the model's body text and images into
 * observable fields for data binding. startJob launches an encrypted upload in viewModelScope and
 * passes progressLiveData to the upload manager to report progress. When the upload returns,
 * jobSuccessLiveData becomes true. Failures are turned into the model's error keys on
 * actionLiveData, the same stream that button navigation writes to.
 */
package com.zallavia.android.base.addmed.templates.file_upload

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallavia.android.maestrolink.di.implementaions.FileUploadManager
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.exceptions.NoNetworkException
import com.zallavia.model.dataobject.User
import com.zallavia.onboarding.model.OnNavigationClickListener
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

private val TAG = FileUploadViewModel::class.simpleName

class FileUploadViewModel @Inject constructor(
    private val fileUploadManager: FileUploadManager,
    @Named("currentUser") private val user: User?
) : ViewModel() {

    val actionLiveData = SingleLiveEvent<String>()
    val jobSuccessLiveData = MutableLiveData(false)
    /**
     * Navigation clicks forward their key to actionLiveData, so the view observes one stream for
     * both button navigation and upload errors.
     */
    val onNavigationClickListener = object : OnNavigationClickListener {
        override fun navigateTo(key: String) {
            actionLiveData.value = key
        }
    }

    val progressLiveData = MutableLiveData(0)
    val mainImage = ObservableField<String>()
    val titleText = ObservableField<String>()
    val titleImage = ObservableField<String>()
    val bodyText = ObservableField<String>()

    fun setModel(model: FileUploadModel) {
        mainImage.set(model.body.image)
        titleText.set(model.body.title)
        titleImage.set(model.body.titleIcon)
        bodyText.set(model.body.text)
    }

    fun startJob(model: FileUploadModel) {
        // Picks the error key by exception type: NoNetworkException maps to internetErrorKey and
        // every other throwable maps to uploadErrorKey. A null key means the error is only logged
        // and no action is emitted. It uses postValue rather than setting value.
        val errorHandler = CoroutineExceptionHandler { _, throwable ->
            if (throwable is NoNetworkException) {
                Mlog.e(TAG, "No internet error", throwable)
                model.internetErrorKey?.also {
                    actionLiveData.postValue(it)
                }
            } else {
                Mlog.e(TAG, "Upload error", throwable, true)
                model.uploadErrorKey?.also {
                    actionLiveData.postValue(it)
                }
            }
        }
        // viewModelScope cancels the upload when the view model is cleared. user!! is evaluated
        // inside the launched block, so a missing current user ends up in errorHandler as an
        // upload error. jobSuccessLiveData is posted only if the upload call returns without
        // throwing.
        viewModelScope.launch(errorHandler) {
            fileUploadManager.uploadRandomAesEncrypted(
                user!!.serverId.toLong(),
                model.files,
                model.uploadPath,
                model.rsaEncryptionKey,
                model.rsaEncryptionType,
                model.encryptionKeyFileName,
                progressLiveData
            )
            // finished successfully
            jobSuccessLiveData.postValue(true)
        }
    }

}
