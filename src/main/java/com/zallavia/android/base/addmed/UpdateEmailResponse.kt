/*
 * Sends the user's new email as an EmailChangeDto with a blocking Retrofit call and returns the
 * raw response without checking its status.
 */
package com.zallavia.android.base.addmed

import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.EmailChangeDto
import retrofit2.Response

internal suspend fun updateEmailResponse(userId: Long, email: String): Response<Void> =
    ZallaviaResources.getInstance().credentialResource().changeEmail(
        userId,
        EmailChangeDto(email)
    ).execute()
