/*
 * Answers whether a schedule group has past items by passing the group to the schedule group DAO,
 * which is taken from the application's component.
 */
package com.zallavia.android.base.modules.med_details

import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.model.dataobject.ScheduleGroup

interface MedDetailsInteractor {
    fun isGroupPastItemsExist(group: ScheduleGroup): Boolean

    class Impl : MedDetailsInteractor {
        /**
         * Resolved when Impl is constructed, so the application instance must already exist by
         * then.
         */
        private val scheduleGroupDao: ScheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao

        override fun isGroupPastItemsExist(group: ScheduleGroup): Boolean {
            return scheduleGroupDao.isPastItemsExist(group)
        }
    }
}
