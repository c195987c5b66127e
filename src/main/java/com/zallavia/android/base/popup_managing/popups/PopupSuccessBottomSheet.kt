/*
 * Shows the add-medication success bottom sheet using a Param read from the launching intent. When
 * the Param carries a project code, it first adds that project's feed card and sends a partner
 * event.
 */
package com.zallavia.android.base.popup_managing.popups

import androidx.appcompat.app.AppCompatActivity

import com.zallavia.android.base.addmed.screens.views.SuccessAddMedBottomSheetDialog
import com.zallavia.android.base.feed.FeedHelper
import com.zallavia.android.base.helpers.EventsHelper
import com.zallavia.android.base.main.MainActivity
import com.zallavia.android.base.popup_managing.BasePopup

class PopupSuccessBottomSheet : BasePopup() {

    override fun show(activity: AppCompatActivity) {
        // The cast throws if the extra is missing or of another type, so the launching intent must
        // carry a Param under this key.
        val param = activity.intent.getSerializableExtra(
                "EXTRA_SUCCESS_ADD_MED_POPUP_DATA") as SuccessAddMedBottomSheetDialog.Param

        val projectCode = param.projectCode
        if (projectCode != null) {
            // Only this code also marks the popup as shown for the session, and only when the
            // activity is a MainActivity.
            if (projectCode.equals("NOVARTIS_US_COS", ignoreCase = true)) {
                (activity as? MainActivity)?.viewModel?.markPopupAsShownOnCurrentSession()
            }
            FeedHelper.addProjectFeedCard(activity, projectCode)
            EventsHelper.sendEvent("Partner SuccessDialog", null, "shown", projectCode, null)

        }

        SuccessAddMedBottomSheetDialog.show(activity, param)
        param.isShown = true
    }

}
