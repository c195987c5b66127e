/*
 * Declares the dialogs the onboarding flow can show: a birth date bottom sheet, phone-charge and
 * call prompts that report the user's choice through positive and negative callbacks, and
 * no-internet and error sheets.
 */
package com.zallavia.onboarding.helpers

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.zallavia.common.ui.UserActionDialogParams
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog
import java.util.Date

interface OnboardingDialogManager {

    /**
     * birthdayValue is nullable when no date exists yet, and listenerFragmentId names the fragment
     * that gets the picked date.
     */
    fun openBirthDateBottomSheet(
        activity: AppCompatActivity,
        birthdayValue: Date?,
        listenerFragmentId: Int
    )

    fun showPhoneChargesDialog(
        activity: Activity,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    )

    /**
     * These two return the shown sheet, so the caller keeps a reference to it.
     */
    fun showNoInternetDialog(activity: Activity, projectCode: String?): BaseBottomSheetDialog
    fun showSomethingWrongDialog(activity: Activity, projectCode: String?): BaseBottomSheetDialog

    fun showCallDialog(
        activity: Activity,
        phoneNumber: String,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    )
}
