/*
 * Follows HTTP redirects for matching links and returns the first URL that does not redirect; any
 * other link is returned unchanged. Each hop opens one connection with automatic redirects turned
 * off, reads the status code, and on a redirect calls itself again with the Location header. Any
 * failure is rethrown as NoNetworkException when the device has no connection, and as
 * NetworkCallException otherwise. The finally block disconnects each hop's connection.
 */
package com.zallavia.common.domain

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.zallavia.common.Mlog
import com.zallavia.common.exceptions.NetworkCallException
import com.zallavia.common.exceptions.NoNetworkException
import java.net.HttpURLConnection
import java.net.URL

interface UrlResolver {

    fun getFinalURL(url: String): String

    class Impl(
        private val connectivityProvider: NetworkConnectivityProvider,
    ) : UrlResolver {

        override fun getFinalURL(link: String): String {
            // This is a plain substring test, so a link containing either text anywhere, including
            // in its query, is resolved.
            val isValidUrl = link.contains("bit.ly") ||
                    link.contains("imbruvica.com/prescribing-information")

            if (!isValidUrl) {
                return link
            }

            var conn: HttpURLConnection? = null
            try {
                val url = URL(link)
                conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
                // With redirects off, the code receives each 3xx response and reads its Location
                // header itself.
                conn.instanceFollowRedirects = false
                conn.connect()

                val responseCode = conn.responseCode
                // 307 and 308 are the temporary and permanent redirect codes
                val redirect = responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                        responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                        responseCode == HttpURLConnection.HTTP_SEE_OTHER ||
                        responseCode == 307 ||
                        responseCode == 308

                if (redirect) {
                    var redirectUrl = conn.getHeaderField("Location")
                    if (redirectUrl.startsWith("/")) {
                        redirectUrl = (url.protocol + "://" + url.host + redirectUrl)
                    }
                    // This hop's connection is disconnected only after the recursive call returns.
                    return getFinalURL(redirectUrl)
                }
                return link
            } catch (e: Exception) {
                // The original exception is dropped, and the connectivity check alone picks which
                // exception type is thrown.
                if (!connectivityProvider.hasNetworkConnection()) {
                    throw NoNetworkException("Failed to resolve URL")
                } else {
                    throw NetworkCallException("Failed to resolve URL")
                }
            } finally {
                try {
                    conn?.disconnect()
                } catch (e: Exception) {
                    Mlog.e("UrlResolver.Impl", "Can't close connection")
                }
            }
        }
    }
}
