/*
 * Broadcasts the stored token, which may be null, with a fixed action to one fixed client package,
 * logging only whether a token exists.
 */
package com.zallavia.android.maestrolink

import android.content.Context
import android.content.Intent
import com.zallavia.common.Mlog

class DataSharingManager {
    fun updateZallaviaApp(context: Context) {
        val token = MaestroPrefManager.getToken(context)
        Mlog.i(LOG_TAG, "sendTokenToZallavia() token present: ${token != null}")

        val intent = Intent().apply {
            action = ZALLAVIA_RECEIVER_ACTION
            putExtra(EXTRA_TOKEN_KEY, token)
            // setPackage limits delivery to that package.
            setPackage(ZALLAVIA_PACKAGE_NAME)
        }
        context.sendBroadcast(intent)
    }

    companion object {
        private const val LOG_TAG = "DataSharingManager"
    }
}
