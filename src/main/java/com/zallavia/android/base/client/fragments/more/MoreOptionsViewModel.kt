/*
 * Exposes whether any active tracker group exists, read from the tracker group DAO once the
 * returned LiveData becomes active.
 */
package com.zallavia.android.base.client.fragments.more

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.zallavia.model.dataobject.User
import com.zallavia.model.room_db.dao.TrackerGroupModelDao
import javax.inject.Inject
import javax.inject.Named

class MoreOptionsViewModel @Inject constructor(
    private val trackerGroupDao: TrackerGroupModelDao,
    @param:Named("currentUser") private val currentUser: User?
) : ViewModel() {

    fun hasTrackers(): LiveData<Boolean> = liveData {
        // A null answer from the DAO is reported as false, and each call to hasTrackers builds a
        // new LiveData that repeats the query.
        emit(trackerGroupDao.hasAnyActive(0) == true)
    }
}
