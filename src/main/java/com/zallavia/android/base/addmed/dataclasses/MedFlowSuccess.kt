/*
 * Base for successful medication flow results, holding the parameters for the success bottom sheet
 * dialog.
 */
package com.zallavia.android.base.addmed.dataclasses

import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog

abstract class MedFlowSuccess(val successDialogParamData: SuccessAddMedBottomSheetDialog.Param) : MedFlowResult()
