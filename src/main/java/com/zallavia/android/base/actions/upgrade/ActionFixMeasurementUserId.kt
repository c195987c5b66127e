/*
 * Moves measurements stored under client user id 1 to the default user's id when that id exists
 * and is above 1. A missing user, a null id, or an id of 1 or less ends the step with no change.
 * The matched measurements are saved in one list update, which gets an empty list when none match.
 */
package com.zallavia.android.base.actions.upgrade

import android.content.Context

import com.zallavia.android.base.actions.BaseAction
import com.zallavia.android.maestrolink.MyApplication

import java.io.Serializable

class ActionFixMeasurementUserId : BaseAction(), Serializable {
    override fun start(context: Context) {
        val dao = MyApplication.sInstance.appComponent
        val user = dao.userDao.default ?: return
        val userId = user.id ?: return
        if (userId <= 1) {
            return
        }
        val measurements = dao.measurementDao.allMeasurements ?: return
        val measurementToSave = measurements.filter { it.userClientId == 1 }
        for (measurement in measurementToSave) {
            measurement.userClientId = userId
        }

        dao.measurementDao.updateMeasurementList(measurementToSave)
    }
}
