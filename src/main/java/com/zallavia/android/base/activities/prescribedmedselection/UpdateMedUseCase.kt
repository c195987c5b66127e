/*
 * Saves a changed schedule group by passing it, with the stored context, to ActionRunner's
 * update-group action. Execute returns nothing of its own.
 */
package com.zallavia.android.base.activities.prescribedmedselection

import android.content.Context
import com.zallavia.android.base.actions.ActionRunner
import com.zallavia.android.base.usecase.UseCase
import com.zallavia.model.dataobject.ScheduleGroup

class UpdateMedUseCase(private val context: Context) : UseCase<ScheduleGroup, Unit>() {

    override fun execute(scheduleGroup: ScheduleGroup) {
        ActionRunner.startActionUpdateGroup(context,scheduleGroup)
    }
}
