/*
 * Decides where an edited appointment is saved: the phone calendar, the app's own storage through
 * the network caller, or both. It talks to the screen only through one-shot events. init must run
 * after injection; it sets the initial calendar toggle from config and then keeps config in step
 * with it, turning it back off when permission was denied. saveAppointment may stop early to ask
 * for permission or an account name, and the screen is expected to call it again. App saves run in
 * the background and end with finishEvent set to true, both on success and on failure.
 */
package com.zallavia.android.base.activities.appointments.edit

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.managerobjects.PhoneCalendarManager
import com.zallavia.common.Mlog
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.helpers.addTo
import com.zallavia.common.helpers.applyIoScheduler
import com.zallavia.model.dataobject.Appointment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class EditAppointmentViewModel(private val networkCaller: CreateOrUpdateAppointmentNetworkCaller) : ViewModel() {
    /**
     * The setter also writes to config, so a chosen account is remembered for later edits.
     */
    var accountName: String? = null
        set(value) {
            field = value
            config.accountName = value
        }

    /**
     * The lateinit fields are filled by injection; reading them before inject throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var calendarManager: PhoneCalendarManager
    @Inject
    lateinit var config: EditAppointmentConfig

    var isSaveToCalendar = ObservableField<Boolean>()
    var isSaveToApp = true

    val permissionRequestEvent = SingleLiveEvent<Array<String>>()
    val accountNameRequestEvent = SingleLiveEvent<Any>()
    val showPermissionDeniedPopupEvent = SingleLiveEvent<Any>()
    val savedToCalendarEvent = SingleLiveEvent<Any>()
    val finishEvent = SingleLiveEvent<Boolean>()
    val showProgress = SingleLiveEvent<Boolean>()

    private val disposable = CompositeDisposable()

    fun init() {
        // Example: if config says save to calendar but permission was already asked and refused,
        // the toggle starts as false.
        isSaveToCalendar.set(config.isSaveToCalendar && !isPermissionDenied())

        // This fires on every set, including set(false) just below. That nested call sees false,
        // takes the else branch and stores false in config.
        isSaveToCalendar.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (isSaveToCalendar.get() == true && isPermissionDenied()) {
                    isSaveToCalendar.set(false)
                    showPermissionDeniedPopupEvent.call()
                } else {
                    updateSaveToCalendarConfig()
                }
            }
        })
    }

    private fun isPermissionDenied(): Boolean {
        // Denied means there is no permission and it was already asked for once. A first-time user
        // without permission is not treated as denied, so the toggle stays on and permission is
        // requested on save.
        return !calendarManager.hasPermissions() && config.wasPermissionRequested()
    }

    private fun updateSaveToCalendarConfig() {
        val isSaveToCalendar = isSaveToCalendar.get() == true

        config.isSaveToCalendar = isSaveToCalendar
        // Turning calendar saving off clears the stored account, so an account is asked for again
        // when it is next turned on.
        if (!isSaveToCalendar) {
            config.accountName = null
        }
    }

    fun saveAppointment(appointment: Appointment, isNewAppointment: Boolean) {
        if (isSaveToCalendar.get() == true) {
            if (!calendarManager.hasPermissions()) {
                // Nothing is saved; the screen gets the permission names to request.
                permissionRequestEvent.value = calendarManager.permissions
                return
            }

            if (accountName == null) {
                accountName = config.accountName
            }

            // The local copy lets the compiler treat the value as a non-null String, which it
            // cannot do for a mutable property.
            val accountName = accountName
            if (accountName == null) {
                accountNameRequestEvent.call()
                return
            }

            // The calendar save runs right away on the calling thread, before any app save starts.
            saveToPhoneCalendar(appointment, accountName)
            if (isSaveToApp) {
                saveToApp(appointment, isNewAppointment)
            }
        } else if (isSaveToApp) {
            saveToApp(appointment, isNewAppointment)
        }
    }

    private fun saveToPhoneCalendar(appointment: Appointment, accountName: String) {
        calendarManager.saveAppointment(appointment, accountName)
        savedToCalendarEvent.call()
    }

    /**
     * Both outcomes set finishEvent to true, so the screen closes even when the update fails; the
     * error is only logged.
     */
    private fun updateAppointment(appointment: Appointment) {
        networkCaller.updateAppointment(appointment)
                .applyIoScheduler()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    finishEvent.value = true
                }, {
                    Mlog.e(this::class.java.name, "Update appointment error", it, true)
                    finishEvent.value = true
                }).addTo(disposable)
    }

    private fun addAppointment(appointment: Appointment) {
        networkCaller.addAppointment(appointment)
                .applyIoScheduler()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    finishEvent.value = true
                }, {
                    Mlog.e(this::class.java.name, "Update appointment error", it, true)
                    finishEvent.value = true
                }).addTo(disposable)
    }

    private fun saveToApp(appointment: Appointment, isNewAppointment: Boolean) {
        // Progress is shown before the request starts; nothing here hides it, and finishEvent
        // marks the end.
        showProgress.value = true
        if (isNewAppointment) {
            addAppointment(appointment)
        } else {
            updateAppointment(appointment)
        }
    }

    override fun onCleared() {
        // Disposing pending subscriptions stops their callbacks from setting events after the
        // ViewModel is gone.
        disposable.clear()
        super.onCleared()
    }
}
