/*
 * Runs alarm maintenance work in the background, one enqueued intent at a time. The companion's
 * enqueue helpers put a flag extra on an empty intent and submit it under one job id. onHandleWork
 * reads that extra and picks the action to run. The legacy upgrade is checked first and then the
 * method returns. Otherwise ItemAlarmAction runs with the reset flag and preferences-backed data.
 */
package com.zallavia.android.base.managealarms

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.SafeDequeueJobIntentService
import com.zallavia.android.base.managealarms.data.ItemAlarmAction
import com.zallavia.android.base.managealarms.data.PrefsDataSource
import com.zallavia.android.base.managealarms.data.UpgradeAlarmAction
import com.zallavia.common.Mlog

class ItemAlarmService : SafeDequeueJobIntentService() {

    companion object {
        const val TAG = "ItemAlarmService"

        const val EXTRA_RESET_APP = "EXTRA_RESET_APP"
        const val EXTRA_UPGRADE_LEGACY_REMINDER = "EXTRA_UPGRADE_LEGACY_REMINDER"
        /**
         * Both enqueue helpers share this id, as JobIntentService expects a single job id per
         * service class.
         */
        private const val JOB_ID = 1007

        fun enqueueWork(context: Context, resetApp: Boolean) {
            val intent = Intent()
            intent.putExtra(EXTRA_RESET_APP, resetApp)
            JobIntentService.enqueueWork(context, ItemAlarmService::class.java, JOB_ID, intent)
        }

        fun enqueueUpgradeProcess(context: Context) {
            val intent = Intent()
            intent.putExtra(EXTRA_UPGRADE_LEGACY_REMINDER, true)

            JobIntentService.enqueueWork(context, ItemAlarmService::class.java, JOB_ID, intent)
        }
    }

    override fun onHandleWork(intent: Intent) {
        Mlog.i(TAG, "onHandleIntent")

        // The upgrade takes precedence, so a reset flag on the same intent is ignored; it runs
        // outside the try, so its exceptions propagate.
        if (intent.getBooleanExtra(EXTRA_UPGRADE_LEGACY_REMINDER, false)) {
            UpgradeAlarmAction().run(this)
            return
        }

        try {
            val resetApp = intent.getBooleanExtra(EXTRA_RESET_APP, false)
            ItemAlarmAction(resetApp, PrefsDataSource(this)).run(this)
        } catch (e: Exception) {
            // Errors from the alarm action are logged and swallowed, so the job still completes.
            Mlog.e(TAG, "error ItemAlarmAction", e, true)
        }
    }


}
