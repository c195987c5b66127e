/*
 * Wraps the new password in a PasswordChangeDto, sends it with a blocking Retrofit execute, and
 * returns the response without inspecting its status.
 */
package com.zallavia.android.base.addmed

import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.PasswordChangeDto
import retrofit2.Response

internal suspend fun updatePasswordResponse(userId: Long, password: String): Response<Void> =
    ZallaviaResources.getInstance().credentialResource().changePassword(
        userId,
        PasswordChangeDto(password)
    ).execute()
