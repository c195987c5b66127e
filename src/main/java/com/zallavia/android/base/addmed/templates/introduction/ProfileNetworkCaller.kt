/*
 * Sends profile requests for a user identified by a server id: joining a project by code, changing
 * password or email, and uploading local user fields. Impl gets its resources from the
 * ZallaviaResources singleton and passes the Android context to response handlers and to the
 * country lookup. connectProject is reactive; the other three calls block on execute() and turn
 * the response into a ResponseHandlerResult. Only updatePassword catches failures itself, while
 * updateMyEmail and updateUser let IOException propagate.
 */
package com.zallavia.android.base.addmed.templates.introduction

import android.content.Context
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticConnectProjectUserResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticUpdateDefaultUserHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.StaticUpdateEmailResponseHandler
import com.zallavia.android.base.client.net.response.handlers.ResponseHandlers.ThemesResponseHandler
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.base.helpers.projects.RoomApi
import com.zallavia.common.Mlog
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.converters.UserToUpdateUserRequestDtoConverter
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.ConnectProjectDto
import com.zallavia.network.v3.dt.EmailChangeDto
import com.zallavia.network.v3.dt.PasswordChangeDto
import com.zallavia.network.v3.dt.UserProjectDto
import com.zallavia.network.v3.handler.ResponseHandlerResult
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import java.io.IOException

interface ProfileNetworkCaller {
    fun connectProject(userServerId: Long, projectCode: String): Single<Response<UserProjectDto>>
    fun updatePassword(userServerId: Long, password: String): ResponseHandlerResult
    @Throws(IOException::class)
    fun updateMyEmail(userServerId: Long, email: String): ResponseHandlerResult
    @Throws(IOException::class)
    fun updateUser(user: User): ResponseHandlerResult

    /**
     * roomApi is used only by connectProject, to fetch project data after a successful connect.
     */
    class Impl(val context: Context, val roomApi: RoomApi) : ProfileNetworkCaller {
        /**
         * The same projectCode fills both ConnectProjectDto arguments, and the user's country is
         * sent with the request.
         */
        override fun connectProject(
            userServerId: Long,
            projectCode: String
        ): Single<Response<UserProjectDto>> =
            ZallaviaResources.getInstance().projectResource()
                .connectToProject(userServerId, ConnectProjectDto(projectCode, projectCode), CountryPropertiesHelper.getUserCountry(context))
                .executeRx()
                .doOnSuccess { response ->
                    if (!response.isSuccessful) {
                        // An exception thrown inside doOnSuccess becomes onError with the HTTP
                        // message and code, so the flatMap below is skipped.
                        throw NetworkCallException(response.message(), response.code())
                    } else {
                        // runBlocking holds the emitting thread until theme assets finish loading;
                        // a missing body or themes is passed on as null.
                        runBlocking {
                            ThemesResponseHandler().loadAssetsAndUpdateJson(response.body()?.themes)
                        }
                        // Any result other than SUCCESS also fails the Single; only after both
                        // steps pass does the flatMap fetch project data and re-emit the original
                        // response.
                        if (StaticConnectProjectUserResponseHandler.processResponse(
                                response,
                                context
                            ) != ResponseHandlerResult.SUCCESS
                        ) {
                            throw Exception("Connect project error code ${response.code()}")
                        }
                    }
                }.flatMap { connectResult ->
                    roomApi.getProjectDataRx().map { connectResult }
                }

        override fun updatePassword(userServerId: Long, password: String): ResponseHandlerResult {
            // Any exception from executing the call is logged and reported as BLOCKING_ERROR
            // instead of being thrown.
            val updatePasswordResponse = try {
                ZallaviaResources.getInstance().credentialResource().changePassword(
                    userServerId,
                    PasswordChangeDto(password)
                ).execute()
            } catch (e: Exception) {
                Mlog.d("ProfileNetworkCaller", "updatePassword failed. reason: $e")
                return ResponseHandlerResult.BLOCKING_ERROR
            }
            // Success depends only on NetworkUtils.isCode200; the response body is never read.
            return if (NetworkUtils.isCode200(updatePasswordResponse)) {
                ResponseHandlerResult.SUCCESS
            } else {
                ResponseHandlerResult.BLOCKING_ERROR
            }
        }

        @Throws(IOException::class)
        override fun updateMyEmail(userServerId: Long, email: String): ResponseHandlerResult {
            val updateEmailResponse =
                ZallaviaResources.getInstance().credentialResource().changeEmail(
                    userServerId,
                    EmailChangeDto(email)
                ).execute()
            return StaticUpdateEmailResponseHandler.onResponse(
                updateEmailResponse,
                context,
                email
            )
        }

        @Throws(IOException::class)
        override fun updateUser(user: User): ResponseHandlerResult {
            // The request combines the user with three stored preferences read through Config:
            // advertising id, app version and joined timestamp.
            val request = UserToUpdateUserRequestDtoConverter.toDto(
                user,
                Config.loadStringPref("PREF_KEY_GOOGLE_ADVERTISING_ID", context),
                Config.loadAppVersionPref(context),
                Config.loadLongPref("PREF_KEY_SAFETYNET_JOINED_TIME_STAMP", context)
            )

            // The handler receives the original user along with the response.
            val userDtoResponse = ZallaviaResources.getInstance().userResource().updateUser(
                user.serverId.toLong(),
                request
            ).execute()

            return StaticUpdateDefaultUserHandler.onResponse(context, userDtoResponse, user)
        }
    }
}
