/*
 * Success result of the add-medication flow, carrying only the dialog parameters held by
 * MedFlowSuccess.
 */
package com.zallavia.android.base.addmed.dataclasses

import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog

class AddMedFlowSuccess(successDialogParamData: SuccessAddMedBottomSheetDialog.Param) : MedFlowSuccess(successDialogParamData)
