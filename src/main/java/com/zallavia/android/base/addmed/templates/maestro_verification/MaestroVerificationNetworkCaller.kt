/*
 * Performs the two calls of email code verification through the project resource: requesting a
 * code and submitting one, each sent as a string map keyed by "email", plus "code" when verifying.
 * Impl runs the blocking Retrofit execute() inside Dispatchers.IO. requestVerificationCode reduces
 * the HTTP status to a three-way result, while verifyCode hands back the raw Response for the
 * caller to inspect.
 */
package com.zallavia.android.base.addmed.templates.maestro_verification

import com.zallavia.android.base.addmed.dataclasses.RequestVerificationCodeResult
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.MaestroTokenDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

interface  MaestroVerificationNetworkCaller {

   suspend fun verifyCode(code: String, email: String): Response<MaestroTokenDto>
   suspend fun requestVerificationCode(email: String): RequestVerificationCodeResult


    class Impl : MaestroVerificationNetworkCaller {

        override suspend fun requestVerificationCode(email: String): RequestVerificationCodeResult {
            // Exceptions thrown by execute() propagate out of this function; they are not mapped
            // to NetworkError.
            val call = withContext(Dispatchers.IO) {
                val map: Map<String, String> = mapOf("email" to email)

                ZallaviaResources.getInstance().projectResource()
                    .requestMaestroVerificationCode(map).execute()
            }

            // For example, 204 gives Success, 400 gives FatalError, and 401 or 500 give
            // NetworkError.
            return when (call.code()) {
                in 200..299 -> RequestVerificationCodeResult.Success // Success
                400 -> RequestVerificationCodeResult.FatalError // Bad Request
                else -> RequestVerificationCodeResult.NetworkError // Other status codes
            }
        }

        /**
         * No status check is made here, so callers must test isSuccessful() and the body
         * themselves.
         */
        override suspend fun verifyCode(code: String, email: String): Response<MaestroTokenDto> {
            return withContext(Dispatchers.IO) {
                val map: Map<String, String> = mapOf(
                    "email" to email,
                    "code" to code
                )
                ZallaviaResources.getInstance().projectResource()
                    .verifyMaestroVerificationCode(map).execute()
            }
        }
    }
}
