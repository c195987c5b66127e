/*
 * Sends the server a timestamp of the user's latest activity, throttled by a persisted time of the
 * last successful enqueue.
 */
package com.zallavia.android.base.managerobjects

import android.content.Context
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import com.zallavia.common.utils.truetime.TrueTime
import com.zallavia.network.v3.ZallaviaResources

class UserActivityRequestComponent {

    companion object {
        val pref_key_request_time = "pref_key_request_user_activity_time"

        @JvmStatic
        fun send(context: Context) {
            // at most one activity request every 30 seconds
            val lastRequestTime = Config.loadLongPref(pref_key_request_time, context)

            // A stored time of 0 means no earlier request, e.g. last at 10,000 ms and now 35,000
            // ms gives 25,000 < 30,000, so the call returns.
            if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 30000) {
                return
            }
            val user = (context.applicationContext as MyApplication)
                .defaultUser

            // Users without a positive server id are skipped and no timestamp is stored.
            if (user != null && user.serverId > 0) {
                try {
                    Mlog.d("UserActivityRequestComponent", "enqueue activity request")
                    ZallaviaResources.getInstance()
                        .userResource()
                        .updateActivity(user.serverId.toLong(), TrueTime.now().time)
                        .enqueue()
                    // Saved only after `enqueue` returns without throwing, so a failed attempt
                    // does not block the next one for 30 seconds.
                    Config.saveLongPref(pref_key_request_time, System.currentTimeMillis(), context)
                } catch (e: Exception) {
                    Mlog.e("UserActivityRequestComponent", "error sending update activity request", e)
                }
            }
        }
    }
}
