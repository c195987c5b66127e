/*
 * Builds MeasurementsViewModel with a FetchMeasurementsUseCase made from the given manager and
 * user, which lets the view model take a constructor argument; any other requested class throws
 * IllegalArgumentException.
 */
package com.zallavia.android.base.activities.meassurements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zallavia.android.base.managerobjects.MeasurementsManager
import com.zallavia.model.dataobject.User

class MeasurementListViewModelFactory(val manager: MeasurementsManager,
                                      val currentUser: User): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        return if (modelClass.isAssignableFrom(MeasurementsViewModel::class.java)) {
            val fmuc = FetchMeasurementsUseCase(manager, currentUser)
            // The cast holds only because the isAssignableFrom check above passed.
            @Suppress("UNCHECKED_CAST")
            MeasurementsViewModel(fmuc) as T
        } else {
            throw IllegalArgumentException("MeasurementsViewModel Not Found")
        }
    }
}
