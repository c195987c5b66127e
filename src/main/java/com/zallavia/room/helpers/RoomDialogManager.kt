/*
 * Declares the dialogs room screens can request from an implementation, opened either from an
 * Activity or through a FragmentManager, with user choices delivered through callbacks that
 * receive UserActionDialogParams.
 */
package com.zallavia.room.helpers

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.zallavia.common.ui.UserActionDialogParams
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog

interface RoomDialogManager {
    fun showPhoneChargesDialog(
        activity: Activity,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    )

    fun showRoomTerminationDialog(
        fragmentManager: FragmentManager,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    )

    fun showRoomTerminationProgressDialog(fragmentManager: FragmentManager)

    /**
     * This method and showNoInternetDialog return the BaseBottomSheetDialog to the caller, while
     * the other methods return nothing; projectCode may be null.
     */
    fun showSomethingWrongDialog(activity: Activity, projectCode: String?): BaseBottomSheetDialog

    fun showNoInternetDialog(activity: Activity, projectCode: String?): BaseBottomSheetDialog

    fun showCallDialog(
        activity: Activity,
        phoneNumber: String,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    )

    /**
     * onDateTimePicked receives the picked value as a Long.
     */
    fun showDateTimePicker(fragmentManager: FragmentManager, initialTime: Long, onDateTimePicked: (Long) -> Unit)

    /**
     * blurredBackground may be null.
     */
    fun showTakePillDialog(activity: Activity, blurredBackground: ByteArray?, scheduleItemId: Int)
}
