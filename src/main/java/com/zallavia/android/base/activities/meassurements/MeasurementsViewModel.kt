/*
 * Exposes the measurement list result as LiveData. updateMeasurementList passes that LiveData to
 * the use case's invoke, so the observers in both the activity and the fragment receive whatever
 * it writes.
 */
package com.zallavia.android.base.activities.meassurements

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zallavia.android.base.usecase.Result

class MeasurementsViewModel(private val useCase: FetchMeasurementsUseCase): ViewModel() {

    val measurementListResult = MutableLiveData<Result<List<Any>>>()

    fun updateMeasurementList(){
        val params = Unit
        useCase.invoke(params, measurementListResult)
    }
}
