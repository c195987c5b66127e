/*
 * Handles the user-update reply. When the reply has a body, it stores the body's tags string under
 * a fixed preference key through Config and reports SUCCESS. On failure it does nothing and
 * returns CONTINUE_PROCESSING.
 */
package com.zallavia.android.base.client.net.response.handlers.ResponseHandlers

import android.content.Context
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.network.v3.dt.UserDto
import com.zallavia.network.v3.handler.ResponseHandler
import com.zallavia.network.v3.handler.ResponseHandlerResult
import retrofit2.Response

class UpdateUserResponseHandler : ResponseHandler<UserDto> {

    override fun onResponse(response: Response<UserDto>?, context: Context?): ResponseHandlerResult {
        // A null response, null body or null tags skips the save but still returns SUCCESS.
        response?.body()?.run {
            tags?.let {
                // Uses the application context from MyApplication, not the context parameter,
                // which may be null.
                Config.saveStringPref("PREF_KEY_USER_TAGS_FROM_SERVER", it, MyApplication.sContext)
            }
        }
        return ResponseHandlerResult.SUCCESS
    }

    override fun onFailure(throwable: Throwable, context: Context): ResponseHandlerResult {
        // do nothing
        return ResponseHandlerResult.CONTINUE_PROCESSING
    }
}
