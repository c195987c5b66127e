package com.zallavia.android.base.addmed.interfaces

import com.zallavia.android.base.addmed.dataclasses.MedFlowResult
import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.model.dto.ProjectTriggerDto
import com.zallavia.network.v3.dt.screen.ScreenModel

/**
 * Completion contract for a med flow. finish persists the flow's result and returns a
 * MedFlowResult. createSuccessPopupText builds the bottom-sheet parameters, and dtoTrigger
 * defaults to null.
 */
interface OnMedFlowResult {

    /**
     * create the success popup parameters for the group (after [finish] result)
     */
    fun createSuccessPopupText(
        group: ScheduleGroup,
        contextResult: HashMap<String, Any>,
        popupScreenModel: ScreenModel?,
        dtoTrigger: ProjectTriggerDto? = null
    ): SuccessAddMedBottomSheetDialog.Param


    /**
     * create the group dto from update server or from offline result
     */
    suspend fun finish(
        result: Map<String, Any>,
        contextResult: HashMap<String, Any>,
        popupScreenModel: ScreenModel?,
        isOfflineMode: Boolean
    ): MedFlowResult

}
