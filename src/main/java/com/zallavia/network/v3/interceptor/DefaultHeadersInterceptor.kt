package com.zallavia.network.v3.interceptor

import android.os.Build
import android.text.TextUtils
import com.zallavia.network.v3.ZallaviaResources
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Common work flow:
 *
 * 1. adds User-Agent header to all the requests and Installation-Id header if it is set
 * 2. adds X-Operation-Execution-Timestamp to all the requests that do not contain it
 */
class DefaultHeadersInterceptor(
    appVersion: String,
    private val countryListener: ZallaviaResources.CountryListener
) : Interceptor {

    /**
     * getUserAgent reads index 2, so appVersion needs at least three dot-separated parts or
     * building the header throws.
     */
    private val appVersionParts: Array<String> =
        appVersion.split("\\.".toRegex()).toTypedArray()
    private var installationId: String? = null

    /**
     * Build User-Agent by example: Zallavia/3.10.1 (Android 4.4.2) {en US} that contains information web-server will use.
     */
    private fun getUserAgent() =
            "Zallavia/${appVersionParts[2]} (Android ${Build.VERSION.RELEASE}) {${Locale.getDefault().language} ${countryListener.getCountry()}}"


    override fun intercept(chain: Interceptor.Chain): Response {

        val request: Request = chain.request()

        // addHeader appends rather than replaces, so a User-Agent already on the request stays
        // alongside this one.
        val newRequestBuilder = request
            .newBuilder()
            .addHeader("User-Agent", getUserAgent())

        // TextUtils.isEmpty is true for null too, so the header goes out only for a non-empty id.
        if (!TextUtils.isEmpty(installationId)) {
            newRequestBuilder.addHeader(
                "Installation-Id",
                installationId!!
            )
        }

        // Add X-Operation-Execution-Timestamp if it is not set yet
        if (!request.headers.names().contains("X-Operation-Execution-Timestamp")) {
            // A timestamp the caller already set is kept, not overwritten with the current time.
            newRequestBuilder.addHeader(
                "X-Operation-Execution-Timestamp",
                System.currentTimeMillis().toString()
            )
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
