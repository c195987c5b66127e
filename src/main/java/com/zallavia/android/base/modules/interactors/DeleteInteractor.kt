package com.zallavia.android.base.modules.interactors

import com.zallavia.model.dataobject.ScheduleGroup

/**
 * Deletes a schedule item, or a whole medication with or without its history.
 */
interface DeleteInteractor {

    fun doDeleteItemAction(itemId: Int)

    fun doDeleteGroupAction(group: ScheduleGroup, saveHistory: Boolean)
}
