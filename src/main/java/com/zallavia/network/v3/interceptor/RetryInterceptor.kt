package com.zallavia.network.v3.interceptor

import com.fasterxml.jackson.databind.ObjectMapper
import com.zallavia.common.Mlog
import com.zallavia.network.v3.resource.RetryPolicy
import kotlin.jvm.JvmStatic
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * OKHttp interceptor that retries requests if errors occur: connections issues, 500-599 or 404 errors.
 */
class RetryInterceptor : Interceptor {

    companion object {
        const val CUSTOM_RETRY_POLICY = "CUSTOM_RETRY_POLICY"
        @JvmStatic
        fun getCustomRetryPolicy(chain: Interceptor.Chain): RetryPolicy? {
            val customPolicyJson = chain.request().header(CUSTOM_RETRY_POLICY)
            return try {
                if (customPolicyJson != null) {
                    // A header that fails to parse is logged and treated as absent, so the
                    // defaults apply.
                    ObjectMapper().readValue(customPolicyJson, RetryPolicy::class.java)
                } else {
                    null
                }
            } catch (e: Exception) {
                Mlog.e("RetryInterceptor", e.message.toString(), e)
                null
            }
        }

        @JvmStatic
        fun removeRedundantHeadersIfNedded(chain: Interceptor.Chain): Request {
            return if (chain.request().header(CUSTOM_RETRY_POLICY) != null) {
                chain.request().newBuilder().removeHeader(CUSTOM_RETRY_POLICY).build()
            } else {
                chain.request()
            }
        }

        // Default values for retry policy
        // Max number of tries
        const val MAX_RETRY_ATTEMPTS = 3
        // Multiplier of the delay between retries
        private const val BACKOFF_FACTOR = 2
        // Timeout between retries
        const val WAITING_BETWEEN_RETRIES = 1500
        // Index of the first iteration
        const val FIRST_ITERATION_INDEX = 1

    }

    /**
     * Intercepts the chain and tries to perform application request.
     * Automatically repeats requests that faced connection or server errors (>=500) or 404 with a delay
     * Returns the first response that is neither 5xx nor 404
     *
     * @throws Exception if any occurs during the last attempt
     */
    override fun intercept(chain: Interceptor.Chain): Response {

        // Init retry attempts count and delay
        val customRetryPolicy: RetryPolicy? = getCustomRetryPolicy(chain)
        // Counts total tries including the first; with a value below 1 the loop never runs and the
        // final !! throws.
        val maxTries: Int = customRetryPolicy?.attempts ?: MAX_RETRY_ATTEMPTS
        val timeoutBetweenRetries: Int = customRetryPolicy?.waitingBetweenRetries ?: WAITING_BETWEEN_RETRIES

        var lastResponse: Response? = null

        var localCurrentTry = FIRST_ITERATION_INDEX

        while (localCurrentTry <= maxTries) {

            if (localCurrentTry > FIRST_ITERATION_INDEX) {
                // Waits timeoutBetweenRetries * 2^(try - 1): with defaults, 3000 ms before try 2
                // and 6000 ms before try 3.
                sleep(timeoutBetweenRetries, localCurrentTry)
            }

            try {
                // Close the previous response before retrying
                lastResponse?.close()
                lastResponse = chain.proceed(chain.request())

                // Return response if it does not have 5xx or 404 code
                if (isClientError(lastResponse)) {
                    return lastResponse
                }
            } catch (e: Exception) {
                // Failures before the last try are swallowed and the loop tries again; only the
                // last one propagates.
                if (localCurrentTry == maxTries) {
                    // This was the last attempt, throw an exception after all
                    throw e
                }
            }

            localCurrentTry++
        }

        // Reached only when the last try returned 5xx or 404; that response is returned still
        // open.
        return lastResponse!!
    }

    /**
     * True for every code below 500 except 404, success codes included; such a response ends the
     * retries.
     */
    private fun isClientError(response: Response): Boolean {
        return response.code < 500 && response.code != 404
    }

    /**
     * Wait for [timeoutBetweenRetries] multiplied by BACKOFF_FACTOR to the power of the retry number.
     */
    private fun sleep(timeoutBetweenRetries: Int, retryAttempt: Int) {
        try {
            Thread.sleep(
                timeoutBetweenRetries.toLong() *
                    Math.pow(BACKOFF_FACTOR.toDouble(), (retryAttempt - FIRST_ITERATION_INDEX).toDouble()).toLong()
            )
        } catch (e: InterruptedException) {
            // Otherwise do nothing, continue loop
        }
    }

}
