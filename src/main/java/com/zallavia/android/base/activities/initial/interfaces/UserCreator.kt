/*
 * Creates the guest user, either synchronously or with a queued server request, and exposes the
 * current default user.
 */
package com.zallavia.android.base.activities.initial.interfaces

import com.zallavia.model.dataobject.User

interface UserCreator {
    suspend fun isUserRequestEnqueued() :Boolean
    suspend fun createUserAsync() : User

    class LocalUserCreationFailedException : Exception()

    @Throws(LocalUserCreationFailedException::class)
    suspend fun createUserSync() : User?
    fun getDefaultUser(): User?
}
