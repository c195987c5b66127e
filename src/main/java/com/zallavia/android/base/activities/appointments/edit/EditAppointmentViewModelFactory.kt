/*
 * Creates EditAppointmentViewModel with a network caller built on the application instance,
 * injects its dependencies, then calls init. The order matters: init reads the injected config and
 * calendarManager, which must be set first.
 */
package com.zallavia.android.base.activities.appointments.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.maestrolink.MyApplication

class EditAppointmentViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val impl = CreateOrUpdateAppointmentNetworkCaller.Impl(MyApplication.sInstance)
        val viewModel = EditAppointmentViewModel(impl)

        MyApplication.sInstance.appComponent.inject(viewModel)
        viewModel.init()

        @Suppress("UNCHECKED_CAST")
        return viewModel as T
    }

}
