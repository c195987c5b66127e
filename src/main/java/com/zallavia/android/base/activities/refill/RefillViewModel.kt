/*
 * Exposes a LiveData of refill list results and, on each update request, passes it with a Unit
 * parameter to the fetch use case.
 */
package com.zallavia.android.base.activities.refill

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zallavia.android.base.usecase.Result
import com.zallavia.model.dataobject.Refill

class RefillViewModel(private val useCase: FetchRefillListUseCase) : ViewModel() {

    val refillLiveData = MutableLiveData<Result<List<Refill>>>()

    fun updateRefillList() {
        useCase(Unit, refillLiveData)
    }
}
