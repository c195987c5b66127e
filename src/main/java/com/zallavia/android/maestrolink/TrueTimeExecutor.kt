/*
 * Starts TrueTime initialization in a fire-and-forget IO coroutine against four NTP pool hosts,
 * caching results in shared preferences.
 */
package com.zallavia.android.maestrolink

import com.zallavia.android.base.helpers.debug.DebugHelper
import com.zallavia.common.Mlog
import com.zallavia.common.utils.truetime.TrueTime
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TrueTimeExecutor {
    fun execute() {
        // GlobalScope ties the job to no lifecycle, and the handler only logs failures, so callers
        // learn nothing of success or failure.
        GlobalScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                Mlog.e(TAG, TAG, throwable, true)
            }) {

            val hosts: Array<String> =
                arrayOf("0.debian.pool.ntp.org",
                    "1.debian.pool.ntp.org",
                    "2.debian.pool.ntp.org",
                    "3.debian.pool.ntp.org")

            // The build flag comes from DebugHelper.useTrueTime(), and the connection timeout is
            // 1,000 milliseconds.
            TrueTime.build(DebugHelper.useTrueTime())
                .withNtpHost(hosts)
                .withLoggingEnabled(false)
                .withSharedPreferencesCache(MyApplication.sContext)
                .withConnectionTimeout(1_000)
                .initialize()
        }
    }

    companion object{
        private const val TAG = "TrueTimeExecutor"
    }
}
