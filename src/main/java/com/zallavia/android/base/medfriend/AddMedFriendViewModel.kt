/*
 * Drives the add-med-friend screen: one call sends an invite for a pending user through the
 * injected network caller, and the other renames the default user on the server and locally. Both
 * run in viewModelScope and report back only through two single-fire LiveData fields, so observers
 * see each result once.
 */
package com.zallavia.android.base.medfriend

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.UpdateUserResponseHandler
import com.zallavia.android.base.eventbus.UserUpdatedEvent
import com.zallavia.android.base.helpers.GeneralHelper
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter
import com.zallavia.db.base.dao.UserDao
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.MedFriendInviteDto

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class AddMedFriendViewModel(private val networkCaller: MedFriendNetworkCaller) : ViewModel() {

    /**
     * Receives the saved pending user on success, or null when the invite fails or the coroutine
     * throws.
     */
    val inviteCreatedLiveData = SingleLiveEvent<User?>()
    /**
     * Receives false for a blank first name, an unsuccessful response or an exception, and true
     * otherwise.
     */
    val userUpdateSuccessLiveData = SingleLiveEvent<Boolean>()

    fun createMedFriend(
        defaultUser: User,
        pendingUser: User,
        syncMed: Boolean
    ) {
        viewModelScope.launch(getExceptionHandler()) {
            val dto = MedFriendInviteDto(
                pendingUser.name,
                UIHelper.replaceAvatarsChristmasToOrdinary(pendingUser.imageName),
                syncMed
            )

            val response =
                networkCaller.createInvite(dto, defaultUser.serverId.toLong(), pendingUser)
            inviteCreatedLiveData.postValue(response)
        }
    }

    fun updateUser(firstName: String?, lastName: String, defaultUser: User, userDao: UserDao) {

        // This check uses setValue synchronously, so this method must be called on the main
        // thread.
        if (firstName.isNullOrBlank()) {
            userUpdateSuccessLiveData.value = false
            return
        }

        // The names are written into defaultUser before the request, so the passed object keeps
        // them even when the update fails.
        viewModelScope.launch(Dispatchers.IO + getExceptionHandler()) {
            defaultUser.firstName = firstName
            defaultUser.lastName = lastName
            try {
                val response = ZallaviaResources.getInstance().userResource()
                    .updateUser(
                        defaultUser.serverId.toLong(),
                        UserToUpdateUserRequestDtoConverter.toDto(defaultUser)
                    ).execute()

                // Only a successful response is applied: first through the response handler, then
                // to the database, the application's current user and the event bus.
                if (response.isSuccessful) {
                    UpdateUserResponseHandler().onResponse(response, MyApplication.sContext)
                    userDao.updateUser(defaultUser)
                    MyApplication.sInstance.updateUser(defaultUser)
                    GeneralHelper.postOnEventBus(UserUpdatedEvent(true))
                }
                userUpdateSuccessLiveData.postValue(response.isSuccessful)
            } catch (e: Exception) {
                Mlog.e("AddMedFriendViewModel", "updateUser", e)
                userUpdateSuccessLiveData.postValue(false)
            }
        }
    }

    /**
     * Any exception escaping a coroutine launched with this handler is logged and turned into a
     * null invite result.
     */
    private fun getExceptionHandler(): CoroutineExceptionHandler {
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Mlog.e("InsertValidationCodeViewModel", "Error in ActionRunner", exception, true)
                inviteCreatedLiveData.postValue(null)
            }
        }
    }


}
