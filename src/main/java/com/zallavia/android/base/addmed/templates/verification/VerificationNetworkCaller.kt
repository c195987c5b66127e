/*
 * Asks the server to send a partner verification code and turns the HTTP status into a
 * RequestVerificationCodeResult. Impl fills a RequestPartnerVerificationCodeDto with the user
 * properties, project code and current TrueTime. It then runs the blocking call on the IO
 * dispatcher and looks only at the status code, ignoring the body.
 */
package com.zallavia.android.base.addmed.templates.verification

import com.zallavia.android.base.addmed.dataclasses.RequestVerificationCodeResult
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.dt.RequestPartnerVerificationCodeDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface VerificationNetworkCaller {

	/**
	 * Returns Success for a 2xx response, FatalError for 400
	 * and NetworkError for any other response code.
	 */
	suspend fun requestVerificationCode(
		userProperties: Map<*, *>?,
		projectCode: String
	): RequestVerificationCodeResult

	class Impl(private val userServerId: Long): VerificationNetworkCaller {

		override suspend fun requestVerificationCode(
			userProperties: Map<*, *>?,
			projectCode: String
		): RequestVerificationCodeResult {

			val dto = RequestPartnerVerificationCodeDto()
			dto.user = userProperties
			dto.projectCode = projectCode
			dto.clientEntityVersion = TrueTime.time()

			// execute() blocks its thread, so it runs on Dispatchers.IO and callers may suspend
			// from the main thread; exceptions from execute are not caught here and reach the
			// caller.
			val response = withContext(Dispatchers.IO) {
				ZallaviaResources.getInstance().projectResource()
					.requestPartnerVerificationCode(userServerId, dto)
					.execute()
			}

			return when {
				response.code() in 200..299 -> RequestVerificationCodeResult.Success
				response.code() == 400 -> RequestVerificationCodeResult.FatalError
				else -> RequestVerificationCodeResult.NetworkError
			}
		}
	}
}
