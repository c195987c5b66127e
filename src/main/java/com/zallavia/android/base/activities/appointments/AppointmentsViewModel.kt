/*
 * Holds the appointments list result as LiveData that the activity and the fragment observe, and
 * hands every fetch to the use case.
 */
package com.zallavia.android.base.activities.appointments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.managerobjects.AppointmentsManager
import com.zallavia.android.base.usecase.Result

class AppointmentsViewModel(
    private val fetchAppointmensUseCase: FetchAppointmentsUseCase
) : ViewModel() {

    val appointmentsListResult: MutableLiveData<Result<List<AppointmentsManager.AppointmentListAdapterLine>>> = MutableLiveData()

    /**
     * The use case receives the LiveData itself and posts its results into it.
     */
    fun updateDoctorsList(params: FetchAppointmentsParams) {
        fetchAppointmensUseCase.invoke(params, appointmentsListResult)
    }

}
