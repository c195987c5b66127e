package com.zallavia.android.base.activities.doctors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.android.maestrolink.MyApplication

/**
 * Supplies EditDoctorViewModel with the app's doctor DAO.
 */
class DoctorViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return EditDoctorViewModel(MyApplication.sInstance.appComponent.doctorDao) as T
    }
}
