/*
 * Reports whether the device has an active network, read through ConnectivityManager from the
 * given context.
 */
package com.zallavia.common.domain

import android.content.Context
import android.net.ConnectivityManager

interface NetworkConnectivityProvider {

    fun hasNetworkConnection(): Boolean

    class Impl(
        private val context: Context,
    ) : NetworkConnectivityProvider {

        /**
         * A network that is still connecting counts as connected.
         */
        @Suppress("DEPRECATION")
        override fun hasNetworkConnection(): Boolean {
            // A missing or unexpected service gives false instead of throwing.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val networkInfo = cm.activeNetworkInfo
            // A null active network gives false.
            return networkInfo != null && networkInfo.isConnectedOrConnecting
        }
    }
}
