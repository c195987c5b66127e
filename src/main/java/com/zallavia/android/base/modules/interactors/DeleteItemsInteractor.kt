/*
 * Passes each delete request straight to ActionRunner with the application context, so the call
 * returns at once without holding a screen; for a group delete, saveHistory is forwarded
 * unchanged.
 */
package com.zallavia.android.base.modules.interactors

import android.content.Context
import com.zallavia.android.base.actions.ActionRunner
import com.zallavia.model.dataobject.ScheduleGroup

/**
 * Runs the deletions in the background; their results arrive as ItemChangedEvent and
 * GroupStatusUpdatedEvent.
 */
class DeleteItemsInteractor(context: Context) : DeleteInteractor {

    private val context: Context = context.applicationContext

    override fun doDeleteItemAction(itemId: Int) {
        ActionRunner.startActionDeleteItem(context, itemId)
    }

    override fun doDeleteGroupAction(group: ScheduleGroup, saveHistory: Boolean) {
        ActionRunner.startActionDeleteGroup(context, group, saveHistory)
    }
}
