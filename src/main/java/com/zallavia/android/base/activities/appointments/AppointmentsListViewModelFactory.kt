package com.zallavia.android.base.activities.appointments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies AppointmentsViewModel with the use case that loads the appointment lines.
 */
class AppointmentsListViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AppointmentsViewModel(FetchAppointmentsUseCase()) as T
    }
}
