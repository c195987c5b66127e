/*
 * Updates a user using only the id from userDto and returns the Retrofit response synchronously,
 * so failures arrive as unsuccessful responses or thrown exceptions.
 */
package com.zallavia.android.base.addmed

import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.UpdateUserRequestDto
import com.zallavia.network.v3.dt.UserDto
import retrofit2.Response

internal suspend fun updateUserResponse(
    userDto: UserDto,
    updateUserRequestDto: UpdateUserRequestDto,
): Response<UserDto> = ZallaviaResources.getInstance().userResource().updateUser(
    userDto.id,
    updateUserRequestDto
).execute()
