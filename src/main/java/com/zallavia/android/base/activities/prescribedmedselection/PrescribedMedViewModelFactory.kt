/*
 * Builds a PrescribedMedViewModel for a ViewModelProvider. Each create call makes a new fetch use
 * case for the doctor-managed med list, bound to the user, and a new update use case, bound to the
 * application context, and passes the doctor straight through.
 */
package com.zallavia.android.base.activities.prescribedmedselection

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.User

class PrescribedMedViewModelFactory(
    val user: User,
    val doctor: Doctor,
    val context: Application) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PrescribedMedViewModel::class.java)) {
            val fetchMedListUC =  FetchDoctorManagedMedListUseCase(user)
            val updateMedUC =  UpdateMedUseCase(context)
            return PrescribedMedViewModel(fetchMedListUC, updateMedUC, doctor) as T
        }
        // Any requested class other than PrescribedMedViewModel or one of its supertypes ends here
        // with an IllegalArgumentException.
        throw IllegalArgumentException("MeasurementsViewModel Not Found")
    }
}
