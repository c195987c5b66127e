/*
 * Success result of the edit-medication flow, carrying the edited ScheduleGroup together with the
 * dialog parameters held by MedFlowSuccess.
 */
package com.zallavia.android.base.addmed.dataclasses

import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog
import com.zallavia.model.dataobject.ScheduleGroup

class EditMedFlowSuccess(val group: ScheduleGroup, successDialogParamData: SuccessAddMedBottomSheetDialog.Param) :
    MedFlowSuccess(successDialogParamData)
