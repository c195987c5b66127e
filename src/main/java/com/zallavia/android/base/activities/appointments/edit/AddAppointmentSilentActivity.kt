/*
 * Turns the launching intent's extras into an appointment and saves it straight to the phone
 * calendar, without showing an edit screen. onCreate injects dependencies and builds the view
 * model with saving to the app off and saving to the calendar on. It then registers observers,
 * fills in the appointment and calls saveAppointment. The view model answers through events: a
 * permission request, an account-picker request, a permission-denied dialog or a saved signal.
 * Permission and account results come back to this activity, which either retries the same
 * appointment or shows a toast and finishes. Success marks a modal room route as successful.
 */
package com.zallavia.android.base.activities.appointments.edit

import android.accounts.AccountManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.managerobjects.PhoneCalendarManager
import com.zallavia.android.base.routes.RoomModalRoute
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.model.TransparentActivity
import com.zallavia.common.router.RouteNavigator
import com.zallavia.model.dataobject.Appointment
import com.zallavia.network.v3.ZallaviaResources
import com.zallavia.network.v3.events.EventParams
import com.zallavia.network.v3.events.EventsRecorder
import com.zallavia.network.v3.events.dt.UserEvent
import com.zallavia.room.event.EventPayload

import java.util.Calendar

import javax.inject.Inject

class AddAppointmentSilentActivity : AppCompatActivity(), TransparentActivity {

    @Inject
    lateinit var phoneCalendarManager: PhoneCalendarManager

    @Inject
    lateinit var config: EditAppointmentConfig

    private lateinit var viewModel: EditAppointmentViewModel
    /**
     * One appointment instance is reused by every retry, so the values set in prepareAppointment
     * carry across permission and account round trips; the user id is null when no user is
     * current.
     */
    private val appointment = Appointment(true, MyApplication.sInstance.currentUser?.serverId)

    private var eventPayload: EventPayload? = null
    private val eventsRecorder: EventsRecorder = ZallaviaResources.getInstance().eventsRecorder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must run before any observer or result handler touches phoneCalendarManager.
        MyApplication.sInstance.appComponent.inject(this)
        viewModel = ViewModelProvider(this, EditAppointmentViewModelFactory())[EditAppointmentViewModel::class.java]

        viewModel.isSaveToApp = false
        viewModel.isSaveToCalendar.set(true)

        // Request code 100 is matched in onRequestPermissionsResult to retry the save.
        viewModel.permissionRequestEvent.observe(this) {
            ActivityCompat.requestPermissions(this,
            it,
            100)
        }

        viewModel.savedToCalendarEvent.observe(this) {
            onSuccess()
        }

        viewModel.accountNameRequestEvent.observe(this) {
            // API 23 and up use the overload without the boolean flag, and older versions use the
            // flagged one. Both limit the picker to accounts of type "com.google".
            val googleAccountPickerIntent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AccountManager.newChooseAccountIntent(null, null,
                    arrayOf("com.google"), null, null, null, null)
            } else {
                AccountManager.newChooseAccountIntent(null, null,
                    arrayOf("com.google"), false, null, null, null, null)
            }
            // Request code 101 is matched in onActivityResult, which passes the chosen account
            // name back to the view model.
            @Suppress("DEPRECATION")
            startActivityForResult(googleAccountPickerIntent, 101)
        }

        // The payload may be absent, and then dialog clicks are not recorded.
        eventPayload = intent.getSerializableExtra(EXTRA_EVENT_PAYLOAD) as? EventPayload

        viewModel.showPermissionDeniedPopupEvent.observe(this) {
            val title = getString(R.string.appointment_no_permission_dialog_title)
            val positiveBtnText = getString(R.string.main_activity_go_to_settings_btn)
            val negativeBtnText = getString(R.string.button_cancel)
            // Either button dismisses the dialog, so the dismiss listener finishes the activity on
            // every path, including after the settings screen is opened.
            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(R.string.appointment_no_permission_dialog_message)
                .setPositiveButton(positiveBtnText) { _, _ ->
                    sendDialogClickedEvent(title, positiveBtnText)
                    openApplicationDetails()
                }
                .setNegativeButton(negativeBtnText) { _, _ ->
                    sendDialogClickedEvent(title, negativeBtnText)
                    finish()
                }
                .setOnDismissListener {
                    finish()
                }
                .show()
        }

        // Observers are registered before this first save so that any event it raises reaches this
        // activity.
        prepareAppointment()

        viewModel.saveAppointment(appointment, true)
    }

    private fun prepareAppointment() {
        // The title falls back to the default string, while notes and location keep the
        // appointment's own values when their extras are missing.
        appointment.title = intent.getStringExtra(EXTRA_TITLE) ?: resources.getString(R.string.appointment_title_default)
        intent.getStringExtra(EXTRA_NOTES)?.let { appointment.notes = it }
        intent.getStringExtra(EXTRA_LOCATION)?.let { appointment.location = it }

        // A missing EXTRA_DATE yields 0, the start of the epoch.
        val apptDateTime = intent.getLongExtra(EXTRA_DATE, 0)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = apptDateTime
        appointment.date = calendar
        // reminder one hour before the appointment
        appointment.reminder = (calendar.clone() as Calendar).apply { add(Calendar.HOUR, -1) }

        val endDate = intent.getLongExtra(EXTRA_END_DATE, 0)
        // Only a positive end time is stored, so a missing extra (0) leaves the appointment's end
        // date unchanged.
        if (endDate > 0) {
            appointment.endDate = endDate
        }
    }

    private fun sendDialogClickedEvent(dialogTitle: String, value: String) {
        // Key and category come from the launch payload, and title and action come from the
        // clicked dialog button.
        eventPayload?.let {
            eventsRecorder.postEvent(UserEvent.DIALOG,
                Pair(EventParams.Key, it.clickedItemKey),
                Pair(EventParams.Category, it.clickedItemCategory),
                Pair(EventParams.ContentTitle, dialogTitle),
                Pair(EventParams.EventAction, value)
            )
        }
    }

    private fun openApplicationDetails() {
        val intentSettings = Intent()
        intentSettings.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // Opens this app's own details page in system settings, where the denied permission can be
        // granted.
        intentSettings.data = Uri.fromParts("package", packageName, null)
        startActivity(intentSettings)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the picker, or any other non-OK result, ends with the error toast and finish.
        if (101 == requestCode) {
            if (resultCode == RESULT_OK) {
                // The name may be null when no data comes back, and it is passed on as is.
                val accountName = data?.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                viewModel.accountName = accountName
                viewModel.saveAppointment(appointment, true)
            } else {
                onError()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            100 -> {
                // The retry checks phoneCalendarManager.hasPermissions() rather than grantResults,
                // so the current permission state decides; other request codes are ignored.
                if (phoneCalendarManager.hasPermissions()) {
                    viewModel.saveAppointment(appointment, true)
                } else {
                    onError()
                }
            }
        }
    }

    private fun onSuccess() {
        // Success is reported only when the current route is a RoomModalRoute, and the activity
        // finishes either way.
        val route = RouteNavigator.getRoute()
        if(route is RoomModalRoute) {
            route.isSuccess = true
        }
        finish()
    }

    private fun onError() {
        showError()
        finish()
    }

    /**
     * The same no-permission message is shown for a denied permission and for a cancelled account
     * picker.
     */
    fun showError() {
        val errorString = this.getString(R.string.appointment_no_permission_toast_message)
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val EXTRA_DATE = "EXTRA_DATE"
        const val EXTRA_END_DATE = "EXTRA_END_DATE"
        const val EXTRA_EVENT_PAYLOAD = "EXTRA_EVENT_PAYLOAD"
        const val EXTRA_LOCATION = "EXTRA_LOCATION"
        const val EXTRA_NOTES = "EXTRA_NOTES"
        const val EXTRA_TITLE = "EXTRA_TITLE"
    }
}
