/*
 * Routes the room and onboarding modules' dialog requests to concrete screens: dialogs shown
 * through a caller-supplied FragmentManager, message bottom sheets whose content comes from a
 * per-project strategy, confirmation dialogs built with UserActionDialogBuilder, pickers, and an
 * activity launch for the take-pill screen. Each call builds a fresh dialog and no state is kept
 * between calls. Button callbacks receive a UserActionDialogParams pairing the pressed button's
 * label with the dialog's message.
 */
package com.zallavia.android.base.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.zallavia.android.base.activities.TakeDialogActivity
import com.zallavia.android.base.client.fragments.TimePickerBsdFragment
import com.zallavia.android.base.dialogs.RoomBottomSheetMessageDialog
import com.zallavia.android.base.dialogs.RoomTerminationDialog
import com.zallavia.android.base.dialogs.RoomTerminationProgressDialog
import com.zallavia.android.base.interfaces.SimpleDialogInteractionListener
import com.zallavia.android.base.managerobjects.Project
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.projects.profilemodule.DatePickerBottomSheet
import com.zallavia.android.maestrolink.R
import com.zallavia.common.ui.UserActionDialogParams
import com.zallavia.common.ui.dialogs.BaseBottomSheetDialog
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.onboarding.helpers.OnboardingDialogManager
import com.zallavia.room.helpers.RoomDialogManager
import java.util.Calendar
import java.util.Date

class RoomDialogManagerImpl : RoomDialogManager, OnboardingDialogManager {

    override fun showRoomTerminationDialog(
        fragmentManager: FragmentManager,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    ) {
        // Callbacks are assigned before show, so they are set by the time a button can be pressed;
        // the null tag means the dialog cannot be looked up later by tag.
        val dialog = RoomTerminationDialog()
        dialog.onPositiveClick = onPositiveClick
        dialog.onNegativeClick = onNegativeClick
        dialog.show(fragmentManager, null)
    }

    override fun showRoomTerminationProgressDialog(fragmentManager: FragmentManager) {
        val dialog = RoomTerminationProgressDialog()
        dialog.show(fragmentManager, null)
    }

    override fun showNoInternetDialog(activity: Activity, projectCode: String?): BaseBottomSheetDialog {
        // Parameters are chosen by the strategy for projectCode and the created dialog is
        // returned; the as-cast throws ClassCastException if the strategy yields any other type.
        return RoomBottomSheetMessageDialog.newInstance(
            activity,
            Project.STRATEGY_DIALOG_ROOM_NO_INTERNET.applyFor(projectCode) as RoomBottomSheetMessageDialog.Parameters
        )
    }

    override fun showSomethingWrongDialog(activity: Activity, projectCode: String?): BaseBottomSheetDialog {
        // Same path as the no-internet dialog, using the something-wrong strategy.
        return RoomBottomSheetMessageDialog.newInstance(
            activity,
            Project.STRATEGY_DIALOG_ROOM_SOMETHING_WRONG.applyFor(projectCode) as RoomBottomSheetMessageDialog.Parameters
        )
    }

    override fun showPhoneChargesDialog(
        activity: Activity,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    ) {
        // Centered message with OK and Cancel buttons, themed from the activity's app style;
        // setCancelable(true) lets the user dismiss it without pressing a button.
        val dialog = UserActionDialogBuilder()
            .setMessage(activity.getString(R.string.cosentyx_phone_charges_dialog_text))
            .setPositiveButtonText(activity, R.string.ok)
            .setNegativeButtonText(activity, R.string.button_cancel)
            .setTextGravity(Gravity.CENTER)
            .setThemeId(StyleHelper.getAppThemeStyle(activity))
            .setCancelable(true)
            .build()
        // The listener ignores tag and checked and rebuilds label and message from resources, so
        // each callback gets the same strings the dialog displays.
        dialog.setListener(
            object : SimpleDialogInteractionListener() {
                override fun onUserActionPositiveClicked(tag: String?, checked: Boolean) {
                    onPositiveClick(
                        UserActionDialogParams(
                            activity.getString(R.string.ok),
                            activity.getString(R.string.cosentyx_phone_charges_dialog_text)
                        )
                    )
                }

                override fun onUserActionNegativeClicked(tag: String?, checked: Boolean) {
                    onNegativeClick(
                        UserActionDialogParams(
                            activity.getString(R.string.button_cancel),
                            activity.getString(R.string.cosentyx_phone_charges_dialog_text)
                        )
                    )
                }
            }
        )
        dialog.show(activity.fragmentManager, null)
    }

    override fun showCallDialog(
        activity: Activity,
        phoneNumber: String,
        onPositiveClick: (UserActionDialogParams) -> Unit,
        onNegativeClick: (UserActionDialogParams) -> Unit
    ) {
        // The event is sent before the dialog is built, on every call, using the project code from
        // ProjectCoBrandingManager.getInstance() rather than any argument.
        EventsHelper.sendEvent(
            "Partner Room Call Dialog Shown",
            null,
            null,
            ProjectCoBrandingManager.getInstance().projectCode,
            null
        )
        // The phone number is the message and is echoed back as the message in both callbacks.
        val dialog = UserActionDialogBuilder()
            .setMessage(phoneNumber)
            .setPositiveButtonText(activity.getString(R.string.button_call))
            .setNegativeButtonText(activity.getString(R.string.button_cancel))
            .setTextGravity(Gravity.CENTER)
            .setThemeId(StyleHelper.getAppThemeStyle(activity))
            .setCancelable(true)
            .build()
        dialog.setListener(
            object : SimpleDialogInteractionListener() {
                override fun onUserActionPositiveClicked(tag: String?, checked: Boolean) {
                    onPositiveClick(UserActionDialogParams(activity.getString(R.string.button_call), phoneNumber))
                }

                override fun onUserActionNegativeClicked(tag: String?, checked: Boolean) {
                    onNegativeClick(UserActionDialogParams(activity.getString(R.string.button_cancel), phoneNumber))
                }
            }
        )
        dialog.show(activity.fragmentManager, null)
    }

    @SuppressLint("CheckResult")
    override fun showTakePillDialog(activity: Activity, blurredBackground: ByteArray?, scheduleItemId: Int) {
        // Opens an activity instead of a dialog, passing the optional blurred background bytes,
        // the schedule item and the fixed source value room.
        TakeDialogActivity.ScreenHelper.startTakeDialogActivity(
            activity,
            blurredBackground,
            scheduleItemId,
            "room"
        )
    }

    override fun showDateTimePicker(
        fragmentManager: FragmentManager,
        initialTime: Long,
        onDateTimePicked: (Long) -> Unit
    ) {
        // The Room theme is passed by its class's simple name; the tag given in show below is the
        // fragment class name, so the picker can be found by that tag.
        val dialog = TimePickerBsdFragment.newInstance(
            4,
            2,
            initialTime,
            null,
            DynamicTheme.Room::class.simpleName
        )
        dialog.listener = object : TimePickerBsdFragment.OnTimePickerInteraction {

            override fun onDatePicked(calendar: Calendar) {
                onDateTimePicked(calendar.timeInMillis)
            }

            // Dismissal is ignored, so onDateTimePicked runs only when a date is picked and the
            // caller is not told when the picker closes without one.
            override fun onTimePickerDismissed() {
            }
        }
        dialog.show(fragmentManager, TimePickerBsdFragment::class.java.simpleName)
    }

    override fun openBirthDateBottomSheet(appCompatActivity: AppCompatActivity, birthdayValue: Date?, listenerFragmentId: Int) {
        // Calendar.add subtracts 18 from the year and keeps month, day and time; from February 29
        // it lands on February 28 when the target year is not a leap year. Its millisecond value
        // is the picker's second argument.
        val currentDateMinus18: Calendar = Calendar.getInstance().apply {
            add(Calendar.YEAR,-18)
        }
        // A null birthday leaves time null, so the picker uses its own default start date.
        val initialValue = birthdayValue?.let {
            Calendar.getInstance().apply {
                time = it
            }
        }
        DatePickerBottomSheet.show(
            appCompatActivity,
            currentDateMinus18.timeInMillis,
            time = initialValue,
            listenerFragmentId = listenerFragmentId)
    }
}
