/*
 * Turns an add-contact deep link into a ContactAction, downloads its image if the link names one,
 * and publishes the result for the UI. After the user comes back from adding the contact, it
 * checks the contact book for the phone and publishes success or failure. start must run first,
 * because onAddContactResult reads the phone from contactLiveEvent's current value. Both flows
 * share isLoading and errorLiveEvent, and on failure each one posts the error and clears loading.
 */
package com.zallavia.android.base.activities.add_contact

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.helpers.FileHelper
import com.zallavia.common.model.DeepLinkResult
import com.zallavia.room.domain.ContactBookVerifier
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddContactViewModel @Inject constructor(
    private val fileHelper: FileHelper,
    private val contactBookVerifier: ContactBookVerifier
) : ViewModel() {

    val isLoading = SingleLiveEvent<Boolean>()
    val errorLiveEvent: SingleLiveEvent<Throwable> = SingleLiveEvent()
    val contactLiveEvent = SingleLiveEvent<ContactAction>()
    val addContactResult: SingleLiveEvent<DeepLinkResult<Any>> = SingleLiveEvent()

    fun start(deepLink: String) {
        val contact = buildContactAction(deepLink)
        handleContact(contact)
    }

    /**
     * A query parameter that is absent becomes null; modal is true only for "true" in any letter
     * case.
     */
    private fun buildContactAction(deepLink: String): ContactAction {
        val uri = Uri.parse(deepLink)
        return ContactAction(
            phone = uri.getQueryParameter("phone"),
            name = uri.getQueryParameter("name"),
            company = uri.getQueryParameter("company"),
            email = uri.getQueryParameter("email"),
            imageUrl = uri.getQueryParameter("image"),
            isModal = uri.getQueryParameter("modal")?.toBoolean() ?: false
        )
    }

    private fun handleContact(contact: ContactAction) {
        // Runs if the image download throws, so the spinner is cleared and the error still reaches
        // the UI.
        val errorHandler = CoroutineExceptionHandler { _, error ->
            Mlog.e(TAG, "Failed to verify contact in phone book")
            errorLiveEvent.postValue(error)
            isLoading.postValue(false)
        }
        viewModelScope.launch(errorHandler) {
            val contactAction = contact
            // Image bytes are reset to null when the deep link carries no image
            val imageByte = contactAction.imageUrl?.let { imageUrl ->
                isLoading.value = true
                withContext(Dispatchers.IO) {
                    fileHelper.downloadAsByteArray(imageUrl)
                }
            }
            contactAction.imageByteArray = imageByte
            // The contact is emitted only after the download ends, so observers get the bytes with
            // it.
            contactLiveEvent.value = contactAction
            isLoading.value = false
        }
    }

    fun onAddContactResult() {
        // This is null if no contact was emitted yet or the link had no phone.
        val phone = contactLiveEvent.value?.phone
        isLoading.value = true
        val errorHandler = CoroutineExceptionHandler { _, error ->
            Mlog.e(TAG, "Failed to verify contact in phone book", error, true)
            isLoading.postValue(false)
            errorLiveEvent.postValue(error)
        }
        viewModelScope.launch(errorHandler) {
            // With no phone this short-circuits to Success without querying the contact book.
            val verified = phone == null || contactBookVerifier.isPhoneAdded(phone)
            if (verified) {
                addContactResult.value = DeepLinkResult.Success()
            } else {
                addContactResult.value = DeepLinkResult.Fail("Phone is missing in contact book")
            }
            isLoading.value = false
        }
    }

    /**
     * A plain class, so equality is by reference; imageByteArray is filled in after parsing.
     */
    class ContactAction(
        val phone: String?,
        val name: String?,
        val company: String?,
        val email: String?,
        val imageUrl: String?,
        val isModal: Boolean,
        var imageByteArray: ByteArray? = null
    )

    companion object {
        private val TAG = AddContactViewModel::class.simpleName
    }
}
