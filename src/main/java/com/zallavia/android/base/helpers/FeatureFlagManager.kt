/*
 * Works out two process-wide feature flags on a background coroutine, using the OS level, the
 * current user, program membership and stored measurements and tracker groups. init returns at
 * once, so both flags keep their false default until the coroutine finishes, and a read made right
 * after init can see that default.
 */
package com.zallavia.android.base.helpers

import android.os.Build
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.Mlog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FeatureFlagManager {

    private const val TAG = "FeatureFlagManager"

    @JvmStatic
    var isTrackersEnabled: Boolean = false
        private set

    @JvmStatic
    var isMeasurementEnabled: Boolean = false
        private set

    public fun init(isUpgrade: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            // Below API 23 the user and stored data are not checked: trackers are off and
            // measurement is on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isTrackersEnabled = false
                isMeasurementEnabled = true
                return@launch
            }

            val mainUser = MyApplication.sInstance.getCurrentUser()
            // A null current user counts as not a server user, so trackers stay off.
            val isServerUser = mainUser?.let { it.isDefaultUser && it.hasServerId() } ?: false

            val isConnectedToProgram = ProjectCoBrandingManager.getInstance().isConnectedToProgram()
            val measurementDao = MyApplication.sInstance.appComponent.measurementDao
            val isAnyMeasurementExist = measurementDao.isAnyExist()

            // Trackers need a server user; with existing measurements outside a program, an active tracker group is required
            val isTrackersEnabled = if (!isServerUser) {
                false
            } else if (!isAnyMeasurementExist || isConnectedToProgram) {
                true
            } else {
                val trackerGroupModelDao = MyApplication.sInstance.appComponent.trackerGroupModelDao
                // Anything other than true counts as false here.
                trackerGroupModelDao.hasAnyActive() == true
            }

            // The qualifier is required because the local val of the same name shadows the
            // property.
            this@FeatureFlagManager.isTrackersEnabled = isTrackersEnabled
            // For example, with no program and no stored measurements this gives false, whatever
            // the tracker result.
            this@FeatureFlagManager.isMeasurementEnabled = isConnectedToProgram || isAnyMeasurementExist

            Mlog.i(TAG, "isTrackersEnabled: $isTrackersEnabled, isMeasurementEnabled: $isMeasurementEnabled")
        }
    }
}
