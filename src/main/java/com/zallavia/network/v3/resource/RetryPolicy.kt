/*
 * Carries per-request retry settings that serialize to JSON in toString, which is the text
 * Retrofit writes into the CUSTOM_RETRY_POLICY header when an instance is passed as a @Header
 * argument.
 */
package com.zallavia.network.v3.resource

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.ObjectMapper

@JsonIgnoreProperties(ignoreUnknown = true)
class RetryPolicy(
    val requestTimeout: Int = USE_DEFAULT_TIMEOUT,
    val waitingBetweenRetries: Int = 1500
) {
    override fun toString(): String {
        return ObjectMapper().writeValueAsString(this)
    }

    val isDefaultTimeout: Boolean
        get() = requestTimeout == USE_DEFAULT_TIMEOUT

    var attempts: Int = MIN_ATTEMPT
        set(value) {
            // Values below one, such as 0 or -2, are raised to 1, so a policy always allows at
            // least one attempt.
            field = if (value < MIN_ATTEMPT) MIN_ATTEMPT else value
        }

    companion object {
        private const val USE_DEFAULT_TIMEOUT = -1
        private const val MIN_ATTEMPT = 1

        val DEFAULT = RetryPolicy().apply { attempts = 3 }
        val ONCE = RetryPolicy().apply { attempts = 1 }
    }
}
