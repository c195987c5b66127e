/*
 * Holds the medication-list result for the UI and refreshes it on demand by running the fetch use
 * case with this LiveData as the place its Result is delivered.
 */
package com.zallavia.android.base.client.fragments.medlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.usecase.Result
import com.zallavia.model.dataobject.ScheduleGroup

class MedListViewModel(val fetchMedListUseCase: FetchMedListUseCase) : ViewModel(){

    val medListResult = MutableLiveData<Result<List<ScheduleGroup>>>()

    fun updateNoteList() {
        fetchMedListUseCase.invoke(parameters = Unit, result = medListResult)
    }


}
