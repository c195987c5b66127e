/*
 * Holds the doctors result that both the activity and the list fragment observe. Each
 * updateDoctorsList call lets the use case write a new result into it.
 */
package com.zallavia.android.base.activities.doctors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.usecase.Result
import com.zallavia.model.dataobject.Doctor

class DoctorsListViewModel(private val fetchDoctorsUseCase: FetchDoctorsUseCase) : ViewModel() {

    val doctorsListResult = MutableLiveData<Result<List<Doctor>>>()

    fun updateDoctorsList() {
        // There is no input, so Unit is passed. The use case delivers its outcome into
        // doctorsListResult.
        fetchDoctorsUseCase.invoke(Unit, doctorsListResult)
    }
}
