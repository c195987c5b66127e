/*
 * Merges two results into one LiveData for the screen: loading the doctor-related med list and
 * saving a med's doctor link. Fetch results pass straight through. A link update surfaces only
 * when it is an Error, so a successful save leaves the list as the user ticked it.
 */
package com.zallavia.android.base.activities.prescribedmedselection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.usecase.Result
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.ScheduleGroup

class PrescribedMedViewModel(val fetchDoctorManagedMedListUseCase: FetchDoctorManagedMedListUseCase,
                             val updateMedUseCase: UpdateMedUseCase,
                             val doctor: Doctor): ViewModel() {
    private val fetchMedListResult = MutableLiveData<Result<List<ScheduleGroup>>>()
    private val medLinkUpdateResult = MutableLiveData<Result<Unit>>()
    private val mediator = MediatorLiveData<Result<List<ScheduleGroup>>>()
    var uiMedListResult: LiveData<Result<List<ScheduleGroup>>>
    init {
        mediator.addSource(medLinkUpdateResult) { result ->
        if (result !is Result.Success) {
            if (result is Result.Error) {
                mediator.value = result
            }
        }
        }
        mediator.addSource(fetchMedListResult) {
            mediator.value = it
        }
        uiMedListResult = Transformations.map(mediator) { it }
    }

    fun fetchMedList() {
        fetchDoctorManagedMedListUseCase.invoke(doctor, fetchMedListResult)
    }

    fun updateMedDoctorLink(linked: Boolean, scheduleGroup: ScheduleGroup) {
        if (linked) {
            // The group is changed in place before saving, so the adapter's row already holds the
            // new doctor even if the save fails, until the list is fetched again.
            scheduleGroup.doctor = doctor
        } else {
            scheduleGroup.doctor = null
        }
        medLinkUpdateResult.postValue(updateMedUseCase.executeNow(scheduleGroup))
    }
}
