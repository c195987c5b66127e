/*
 * Creates a guest default user in one of two orders. createUserSync registers the user on the
 * server first and stores it locally only after success. If CreateGuestUserResponseHandler then
 * yields null, the local copy is rolled back. createUserAsync stores the user locally first and
 * leaves the server request queued for CreateGuestUserResponseHandler. Both paths go through
 * createLocalUser, which replaces every stored user and sets MyApplication.sInstance.defaultUser.
 */
package com.zallavia.android.base.activities.initial.interfaces

import android.content.Context
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.CreateGuestUserResponseHandler
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.converters.UserToCreateUserRequestDtoConverter
import com.zallavia.model.dataobject.User
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.LoginResponse
import com.zallavia.network.v3.handler.LoginHandler
import retrofit2.Response
import java.util.UUID

class UserCreatorImpl(val context: Context) : UserCreator {

    override suspend fun isUserRequestEnqueued() = ZallaviaResources.getInstance().checkUserCreation()

    @Throws(UserCreator.LocalUserCreationFailedException::class)
    private fun createLocalUser(user: User): User {
        val userDao = MyApplication.sInstance.appComponent.userDao

        // Every stored user is removed first, so at most one local user remains, and a failure
        // below leaves none.
        userDao.deleteAllUsers()
        userDao.addUserOrUpdateById(user)

        // An id still 0 after saving counts as a failed insert; the throw happens before
        // defaultUser is changed.
        if (user.id == 0) {
            throw UserCreator.LocalUserCreationFailedException()
        }
        MyApplication.sInstance.defaultUser = user
        return user
    }

    @Throws(UserCreator.LocalUserCreationFailedException::class)
    override suspend fun createUserSync(): User? {
        val user = generateUser()
        val response: Response<LoginResponse>
        try {
            // The last argument is a new random value prefixed with Aa1 on every call.
            val createUserRequestDto = UserToCreateUserRequestDtoConverter.toDto(user, Config.loadStringPref("PREF_KEY_INSTALLATION_ID", context),
                    Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context), "Aa1${UUID.randomUUID()}")
            //the remote user is created first, the local one only after it succeeded
            response = ZallaviaResources.getInstance().createUserSync(createUserRequestDto)
            // Returning null here leaves the local database untouched, because nothing has been
            // stored yet.
            if (!response.isSuccessful || response.body()?.user == null) {
                return null
            }
        } catch (e: Exception) {
            Mlog.e("UserCreatorImpl", e.message.toString(), e)
            return null
        }
        // This call is outside the try, so LocalUserCreationFailedException propagates to the
        // caller.
        createLocalUser(user)
        LoginHandler().onResponse(response, context)
        return CreateGuestUserResponseHandler.handleUserResponse(response.body()?.user, MyApplication.sInstance)
                ?: run {
                    // Rollback: the just-saved user is deleted and the default user is cleared.
                    MyApplication.sInstance.appComponent.userDao.delete(user)
                    MyApplication.sInstance.defaultUser = null
                    null
                }
    }

    /**
     * The method returns as soon as the local user exists; the server outcome is handled later by
     * the queued handler.
     */
    override suspend fun createUserAsync(): User {
        val user = generateUser()

        //the local user is created first, then the remote request is enqueued
        createLocalUser(user)

        val createUserRequestDto = UserToCreateUserRequestDtoConverter.toDto(user, Config.loadStringPref("PREF_KEY_INSTALLATION_ID", context),
                Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context), "Aa1${UUID.randomUUID()}")
        ZallaviaResources.getInstance().createUser(createUserRequestDto, CreateGuestUserResponseHandler::class.java)
        return user

    }

    /**
     * Builds a new default user with a random email
     */
    private fun generateUser() = User().also {
        //todo check if email need to be changed
        it.isDefaultUser = true
        it.imageName = "default_avatar"
        it.name = ""
        // A random UUID serves as the email, so each generated user gets a distinct one.
        it.email = UUID.randomUUID().toString()
    }


    override fun getDefaultUser(): User? = MyApplication.sInstance.defaultUser
}
