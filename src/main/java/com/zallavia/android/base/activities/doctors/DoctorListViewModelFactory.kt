/*
 * Supplies DoctorsListViewModel with a FetchDoctorsUseCase bound to the given user, which a
 * no-argument factory could not do.
 */
package com.zallavia.android.base.activities.doctors

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zallavia.model.dataobject.User

class DoctorListViewModelFactory(val user: User) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // This matches when the requested class is DoctorsListViewModel or one of its
            // supertypes.
            modelClass.isAssignableFrom(DoctorsListViewModel::class.java) -> {
                @Suppress("UNCHECKED_CAST")
                DoctorsListViewModel(FetchDoctorsUseCase(user)) as T
            }

            else -> {
                // Requests for any other view model class fail here.
                throw IllegalArgumentException("DoctorsListViewModel Not Found")
            }
        }
    }
}
