/*
 * Runs an upgrade pass that re-saves tracker groups and then tracker items through their DAOs. It
 * marks the upgrade as successful only when neither table still reports unencrypted rows. start
 * must inject both DAOs before anything else, since the lateinit fields are filled only by the app
 * component. If rows are left behind, the failure is logged and the success flag is not set; any
 * exception is wrapped and logged the same way.
 */
package com.zallavia.android.base.actions

import android.content.Context

import com.zallavia.android.maestrolink.di.AppComponentProvider
import com.zallavia.common.Mlog
import com.zallavia.db.security.EncryptionHelper
import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import com.zallavia.model.room_db.dao.TrackerItemModelDao

import javax.inject.Inject

val TAG = TrackersEncryptAction::class.simpleName

class TrackersEncryptAction : BaseAction() {

    @Transient
    @Inject
    lateinit var trackerGroupDao: TrackerGroupModelDao

    @Transient
    @Inject
    lateinit var trackerItemDao: TrackerItemModelDao

    override fun start(context: Context) {
        (context.applicationContext as AppComponentProvider).appComponent.inject(this)
        try {
            val start = System.currentTimeMillis()

            // Short-circuits: if groups still have unencrypted rows, items are not attempted in
            // this run.
            if (!encryptGroups() || !encryptItems()) {
                val e = TrackersEncryptionUpgradeException("Not encrypted trackers still exist")
                Mlog.e(TAG, e.message!!, e, true)
                return
            }

            Mlog.i(TAG, "Success")
            EncryptionHelper.markTrackersUpgradeAsSuccess(context)

            val duration = System.currentTimeMillis() - start
            Mlog.monitor("Trackers encryption upgrade finished within: $duration ms")

        } catch (e: Exception) {
            Mlog.e(TAG, e.message.toString(), TrackersEncryptionUpgradeException(e), true)
        }
    }

    private fun encryptGroups(): Boolean {
        Mlog.monitor("$TAG encrypting tracker groups")
        // The outcome comes from a separate query afterwards rather than from the update call
        // itself.
        trackerGroupDao.update(trackerGroupDao.getAllNotEncrypted())
        val allEncrypted = !trackerGroupDao.hasAnyNotEncrypted()
        Mlog.monitor("$TAG all tracker groups encrypted: $allEncrypted")
        return allEncrypted
    }

    private fun encryptItems(): Boolean {
        Mlog.monitor("$TAG encrypting tracker items")
        trackerItemDao.update(trackerItemDao.getAllNotEncrypted())
        val allEncrypted = !trackerItemDao.hasAnyNotEncrypted()
        Mlog.monitor("$TAG all tracker items encrypted: $allEncrypted")
        return allEncrypted
    }

    class TrackersEncryptionUpgradeException : Exception {
        constructor(message: String) : super(message)
        constructor(throwable: Throwable) : super(throwable)
    }

}
