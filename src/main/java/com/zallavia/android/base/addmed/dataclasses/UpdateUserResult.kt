/*
 * Models a user-update outcome: Success may hold a Retrofit Response, which is null by default,
 * and both error cases are singletons.
 */
package com.zallavia.android.base.addmed.dataclasses

import com.zallavia.network.v3.dt.UserDto

import retrofit2.Response

sealed class UpdateUserResult {
    class Success(val res: Response<UserDto>? = null) : UpdateUserResult()
    object RecoverableError : UpdateUserResult()
    object FatalError : UpdateUserResult()
}
